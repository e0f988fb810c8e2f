package com.calrirex.trading.models;

import k.i.g.j_2;
import k.i.g.t0;
import k.i.g.u0;

/**
 * Implemented by both KeyValueEntry and its Builder, so on a Builder the getters show unbuilt
 * edits. Every string starts as "" and the String setters throw on null, so an unset field reads
 * as empty rather than null.
 */
public interface KeyValueEntryOrBuilder extends
        u0 {

    @Override
    t0 getDefaultInstanceForType();

    /**
     * <code>string key = 1;</code>
     * @return The key.
     */
    java.lang.String getKey();
    /**
     * <code>string key = 1;</code>
     * @return The bytes for key.
     */
    j_2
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
    j_2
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
    j_2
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
    j_2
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
    j_2
    getValue3Bytes();

    @Override
    boolean isInitialized();
}
