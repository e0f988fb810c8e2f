package com.calrirex.trading.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by both KeyValueEntry and its Builder, so on a Builder the getters show unbuilt
 * edits. Every string starts as "" and the String setters throw on null, so an unset field reads
 * as empty rather than null.
 */
public interface KeyValueEntryOrBuilder extends
        MessageLiteOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * <code>string key = 1;</code>
     * @return The key.
     */
    java.lang.String getKey();
    /**
     * <code>string key = 1;</code>
     * @return The bytes for key.
     */
    ByteString
    getKeyBytes();

    /**
     * <code>string value = 2;</code>
     * @return The value.
     */
    java.lang.String getValue();
    /**
     * <code>string value = 2;</code>
     * @return The bytes for value.
     */
    ByteString
    getValueBytes();

    /**
     * <code>string value1 = 3;</code>
     * @return The value1.
     */
    java.lang.String getValue1();
    /**
     * <code>string value1 = 3;</code>
     * @return The bytes for value1.
     */
    ByteString
    getValue1Bytes();

    /**
     * <code>string value2 = 4;</code>
     * @return The value2.
     */
    java.lang.String getValue2();
    /**
     * <code>string value2 = 4;</code>
     * @return The bytes for value2.
     */
    ByteString
    getValue2Bytes();

    /**
     * <code>string value3 = 5;</code>
     * @return The value3.
     */
    java.lang.String getValue3();
    /**
     * <code>string value3 = 5;</code>
     * @return The bytes for value3.
     */
    ByteString
    getValue3Bytes();

    @Override
    boolean isInitialized();
}
