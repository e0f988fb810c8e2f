package com.calrirex.trading.core;

import k.i.g.t0;
import k.i.g.u0;

/**
 * Shared read side of NumericValue and its Builder. Unset value and multiplier read as 0.
 */
public interface NumericValueOrBuilder extends
    u0 {

  @Override
  t0 getDefaultInstanceForType();

  /**
   * <code>int64 value = 1;</code>
   */
  long getValue();

  /**
   * <code>int32 multiplier = 2;</code>
   */
  int getMultiplier();

  @Override
  boolean isInitialized();
}
