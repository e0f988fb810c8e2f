package com.calrirex.trading.wallet;

import k.i.g.t0;
import k.i.g.u0;

/**
 * Implemented by WalletMargin and its Builder; unset or cleared fields read as 0.0.
 */
public interface WalletMarginOrBuilder
    extends u0 {

  /**
   * <code>double availableMargin = 1;</code>
   * @return The availableMargin.
   */
  double getAvailableMargin();

  /**
   * <code>double cashBalance = 2;</code>
   * @return The cashBalance.
   */
  double getCashBalance();

  @Override
  t0 getDefaultInstanceForType();

  /**
   * <code>double marginUtilized = 3;</code>
   * @return The marginUtilized.
   */
  double getMarginUtilized();

  @Override
  boolean isInitialized();
}
