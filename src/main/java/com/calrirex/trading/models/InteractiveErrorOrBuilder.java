package com.calrirex.trading.models;

import k.i.g.j_2;
import k.i.g.t0;
import k.i.g.u0;

/**
 * Implemented by both InteractiveError and its Builder; on a Builder the getters read its current
 * working copy.
 */
public interface InteractiveErrorOrBuilder extends
        u0 {

    /**
     * <code>int64 code = 1;</code>
     * @return The code.
     */
    long getCode();

    @Override
    t0 getDefaultInstanceForType();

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
    j_2
    getMessageBytes();

    @Override
    boolean isInitialized();
}
