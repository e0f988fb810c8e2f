package com.calrirex.trading.core;

import k.i.g.t0;
import k.i.g.u0;

/**
 * Read access shared by ScripId and its Builder, which both implement it.
 */
public interface ScripIdOrBuilder extends
    u0 {

  @Override
  t0 getDefaultInstanceForType();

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
