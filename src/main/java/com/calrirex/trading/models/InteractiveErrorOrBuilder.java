package com.calrirex.trading.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by both InteractiveError and its Builder; on a Builder the getters read its current
 * working copy.
 */
public interface InteractiveErrorOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>int64 code = 1;</code>
     * @return The code.
     */
    long getCode();

    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * <code>int32 exchangeCode = 2;</code>
     * @return The exchangeCode.
     */
    int getExchangeCode();

    /**
     * <code>string message = 3;</code>
     * @return The message.
     */
    java.lang.String getMessage();
    /**
     * <code>string message = 3;</code>
     * @return The bytes for message.
     */
    ByteString
    getMessageBytes();

    @Override
    boolean isInitialized();
}
