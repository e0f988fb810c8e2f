/*
 * Maps the nine OrderStatus constants, Unknown 0 through Freezed 8, to and from numbers for the
 * protobuf lite runtime. The forNumber switch is the only table from number to constant; valueOf,
 * the shared value map and the verifier all call it. A new status therefore needs its constant,
 * its _VALUE field and a switch case together. Numbers outside 0 to 8 give null or false, and
 * getNumber throws for UNRECOGNIZED.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

/**
 * <pre>
 * Order Status
 * </pre>
 */
public enum OrderStatus
    implements Internal.EnumLite {
  /**
   * <code>Unknown = 0;</code>
   */
  Unknown(0),
  /**
   * <code>Sent = 1;</code>
   */
  Sent(1),
  /**
   * <code>Confirmed = 2;</code>
   */
  Confirmed(2),
  /**
   * <code>Cancelled = 3;</code>
   */
  Cancelled(3),
  /**
   * <code>Partial = 4;</code>
   */
  Partial(4),
  /**
   * <code>Traded = 5;</code>
   */
  Traded(5),
  /**
   * <code>Rejected = 6;</code>
   */
  Rejected(6),
  /**
   * <code>Error = 7;</code>
   */
  Error(7),
  /**
   * <code>Freezed = 8;</code>
   */
  Freezed(8),
  /**
   * Holds -1, but forNumber(-1) returns null; no case yields this constant.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>Unknown = 0;</code>
   */
  public static final int Unknown_VALUE = 0;
  /**
   * <code>Sent = 1;</code>
   */
  public static final int Sent_VALUE = 1;
  /**
   * <code>Confirmed = 2;</code>
   */
  public static final int Confirmed_VALUE = 2;
  /**
   * <code>Cancelled = 3;</code>
   */
  public static final int Cancelled_VALUE = 3;
  /**
   * <code>Partial = 4;</code>
   */
  public static final int Partial_VALUE = 4;
  /**
   * <code>Traded = 5;</code>
   */
  public static final int Traded_VALUE = 5;
  /**
   * <code>Rejected = 6;</code>
   */
  public static final int Rejected_VALUE = 6;
  /**
   * <code>Error = 7;</code>
   */
  public static final int Error_VALUE = 7;
  /**
   * <code>Freezed = 8;</code>
   */
  public static final int Freezed_VALUE = 8;


  /**
   * Returns the constructor's number, for example 5 for Traded, after the UNRECOGNIZED check so
   * that -1 is never given out.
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
  public static OrderStatus valueOf(int value) {
    return forNumber(value);
  }

  public static OrderStatus forNumber(int value) {
    switch (value) {
      // Zero resolves to Unknown, so a number left at 0 reads as Unknown rather than null.
      case 0: return Unknown;
      case 1: return Sent;
      case 2: return Confirmed;
      case 3: return Cancelled;
      case 4: return Partial;
      case 5: return Traded;
      case 6: return Rejected;
      case 7: return Error;
      case 8: return Freezed;
      // Reached for 9 and higher or for any negative number; callers must check for null.
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<OrderStatus>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Shared stateless map that forwards to forNumber and adds no logic of its own.
   */
  private static final Internal.EnumLiteMap<
      OrderStatus> internalValueMap =
        new Internal.EnumLiteMap<OrderStatus>() {
          public OrderStatus findValueByNumber(int number) {
            return OrderStatus.forNumber(number);
          }
        };

  public static Internal.EnumVerifier
      internalGetVerifier() {
    return OrderStatusVerifier.INSTANCE;
  }

  public static final class OrderStatusVerifier implements 
       Internal.EnumVerifier {
    public static final Internal.EnumVerifier
        INSTANCE = new OrderStatusVerifier();
    private OrderStatusVerifier() {
    }
    /**
     * True for the nine numbers 0 to 8; false, for example, for 9.
     */
    public boolean isInRange(int number) {
      return OrderStatus.forNumber(number) != null;
    }
  };

  private final int value;

  private OrderStatus(int value) {
    this.value = value;
  }
}
