/*
 * Maps the two order actions, Buy 0 and Sell 1, to and from numbers for the protobuf lite runtime.
 * forNumber is the one lookup behind valueOf, the value map and the verifier. Any other number
 * gives null or false, and getNumber throws for UNRECOGNIZED.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

/**
 * <pre>
 * Order action
 * </pre>
 */
public enum OrderAction
    implements Internal.EnumLite {
  /**
   * <code>Buy = 0;</code>
   */
  Buy(0),
  /**
   * <code>Sell = 1;</code>
   */
  Sell(1),
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>Buy = 0;</code>
   */
  public static final int Buy_VALUE = 0;
  /**
   * <code>Sell = 1;</code>
   */
  public static final int Sell_VALUE = 1;


  /**
   * Returns 0 for Buy and 1 for Sell; the UNRECOGNIZED check keeps -1 from being given out.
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
  public static OrderAction valueOf(int value) {
    return forNumber(value);
  }

  public static OrderAction forNumber(int value) {
    switch (value) {
      // Zero means Buy, so a number left at 0 reads as a buy rather than as no action.
      case 0: return Buy;
      case 1: return Sell;
      // Any number other than 0 and 1, including -1, returns null rather than UNRECOGNIZED.
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<OrderAction>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      OrderAction> internalValueMap =
        new Internal.EnumLiteMap<OrderAction>() {
          public OrderAction findValueByNumber(int number) {
            return OrderAction.forNumber(number);
          }
        };

  public static Internal.EnumVerifier
      internalGetVerifier() {
    return OrderActionVerifier.INSTANCE;
  }

  public static final class OrderActionVerifier implements 
       Internal.EnumVerifier {
    public static final Internal.EnumVerifier
        INSTANCE = new OrderActionVerifier();
    private OrderActionVerifier() {
    }
    /**
     * True only for 0 and 1.
     */
    public boolean isInRange(int number) {
      return OrderAction.forNumber(number) != null;
    }
  };

  private final int value;

  private OrderAction(int value) {
    this.value = value;
  }
}
