/*
 * Maps the three order types Limit, Market and StopLoss to 0, 1 and 2 and back for the protobuf
 * lite runtime. forNumber is the lookup behind valueOf, the value map and the verifier, so they
 * agree that only 0 to 2 are known. Other numbers give null or false, and getNumber throws for
 * UNRECOGNIZED.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

/**
 * <pre>
 * Order Type
 * </pre>
 */
public enum OrderType
    implements Internal.EnumLite {
  /**
   * <code>Limit = 0;</code>
   */
  Limit(0),
  /**
   * <code>Market = 1;</code>
   */
  Market(1),
  /**
   * <code>StopLoss = 2;</code>
   */
  StopLoss(2),
  /**
   * Unreachable from forNumber; -1 maps to null, just as 3 does.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>Limit = 0;</code>
   */
  public static final int Limit_VALUE = 0;
  /**
   * <code>Market = 1;</code>
   */
  public static final int Market_VALUE = 1;
  /**
   * <code>StopLoss = 2;</code>
   */
  public static final int StopLoss_VALUE = 2;


  /**
   * Returns the constructor's number, for example 2 for StopLoss.
   */
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static OrderType valueOf(int value) {
    return forNumber(value);
  }

  public static OrderType forNumber(int value) {
    switch (value) {
      // Limit takes 0, so a zero number resolves to Limit.
      case 0: return Limit;
      case 1: return Market;
      case 2: return StopLoss;
      // Any other number returns null, for example forNumber(3).
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<OrderType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      OrderType> internalValueMap =
        new Internal.EnumLiteMap<OrderType>() {
          public OrderType findValueByNumber(int number) {
            return OrderType.forNumber(number);
          }
        };

  public static Internal.EnumVerifier
      internalGetVerifier() {
    return OrderTypeVerifier.INSTANCE;
  }

  public static final class OrderTypeVerifier implements 
       Internal.EnumVerifier {
    public static final Internal.EnumVerifier
        INSTANCE = new OrderTypeVerifier();
    private OrderTypeVerifier() {
    }
    /**
     * True only for 0, 1 and 2.
     */
    public boolean isInRange(int number) {
      return OrderType.forNumber(number) != null;
    }
  };

  private final int value;

  private OrderType(int value) {
    this.value = value;
  }
}
