/*
 * Read-only view shared by NumericValue and its Builder: a long value and an int multiplier, each
 * 0 when cleared.
 */
package com.calrirex.trading.core;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NumericValueOrBuilder extends
    MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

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
