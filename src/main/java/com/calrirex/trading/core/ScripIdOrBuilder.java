package com.calrirex.trading.core;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by ScripId and its Builder, which both implement it.
 */
public interface ScripIdOrBuilder extends
    MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

  /**
   * @return The scripCode.
   */
  int getScripCode();

  /**
   * @return The enum numeric value on the wire for exchange.
   */
  int getExchangeValue();
  /**
   * @return The exchange.
   */
  Exchange getExchange();

  @Override
  boolean isInitialized();
}
