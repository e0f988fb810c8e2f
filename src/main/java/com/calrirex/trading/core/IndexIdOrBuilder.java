/*
 * Read access shared by the index-identifier message and its builder: an integer code and an
 * exchange, readable either as the raw stored number or as an Exchange constant.
 */
package com.calrirex.trading.core;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface IndexIdOrBuilder extends
        MessageLiteOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    int getIndexCode();

    int getExchangeValue();

    Exchange getExchange();

    @Override
    boolean isInitialized();
}
