package com.calrirex.trading.wallet;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by WalletMargin and its Builder; unset or cleared fields read as 0.0.
 */
public interface WalletMarginOrBuilder
    extends MessageLiteOrBuilder {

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
  MessageLite getDefaultInstanceForType();

  /**
   * <code>double marginUtilized = 3;</code>
   * @return The marginUtilized.
   */
  double getMarginUtilized();

  @Override
  boolean isInitialized();
}
