package com.calrirex.trading.core;

import k.i.g.t0;
import k.i.g.u0;

public interface IndexIdOrBuilder extends
        u0 {

    @Override
    t0 getDefaultInstanceForType();

    int getIndexCode();

    int getExchangeValue();

    /**
     * IndexId turns an unknown number into UNRECOGNIZED here, while getExchangeValue keeps the raw
     * number.
     */
    Exchange getExchange();

    @Override
    boolean isInitialized();
}
