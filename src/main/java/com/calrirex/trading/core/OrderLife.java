/*
 * Maps the four OrderLife constants DAY, IOC, GTD and GTC to the numbers 0 to 3 and back for the
 * protobuf lite runtime. All number lookups go through the forNumber switch, whether it is called
 * directly or through the deprecated valueOf, the value map or the verifier. Numbers outside 0 to
 * 3 give null or false. UNRECOGNIZED holds -1, and getNumber throws for it.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

/**
 * <code>enum OrderLife</code>
 */
public enum OrderLife
    implements Internal.EnumLite {
  /**
   * <code>DAY = 0;</code>
   */
  DAY(0),
  /**
   * <code>IOC = 1;</code>
   */
  IOC(1),
  /**
   * <code>GTD = 2;</code>
   */
  GTD(2),
  /**
   * <code>GTC = 3;</code>
   */
  GTC(3),
  /**
   * forNumber never returns this constant; -1 maps to null.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>DAY = 0;</code>
   */
  public static final int DAY_VALUE = 0;
  /**
   * <code>IOC = 1;</code>
   */
  public static final int IOC_VALUE = 1;
  /**
   * <code>GTD = 2;</code>
   */
  public static final int GTD_VALUE = 2;
  /**
   * <code>GTC = 3;</code>
   */
  public static final int GTC_VALUE = 3;


  /**
   * Returns the constructor's number, for example 2 for GTD.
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
  public static OrderLife valueOf(int value) {
    return forNumber(value);
  }

  public static OrderLife forNumber(int value) {
    switch (value) {
      // DAY sits at 0, so a zero number resolves to DAY.
      case 0: return DAY;
      case 1: return IOC;
      case 2: return GTD;
      case 3: return GTC;
      // For example, forNumber(4) returns null, which callers must check.
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<OrderLife>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      OrderLife> internalValueMap =
        new Internal.EnumLiteMap<OrderLife>() {
          public OrderLife findValueByNumber(int number) {
            return OrderLife.forNumber(number);
          }
        };

  public static Internal.EnumVerifier
      internalGetVerifier() {
    return OrderLifeVerifier.INSTANCE;
  }

  public static final class OrderLifeVerifier implements 
       Internal.EnumVerifier {
    public static final Internal.EnumVerifier
        INSTANCE = new OrderLifeVerifier();
    private OrderLifeVerifier() {
    }
    /**
     * True exactly for 0 to 3.
     */
    public boolean isInRange(int number) {
      return OrderLife.forNumber(number) != null;
    }
  };

  private final int value;

  private OrderLife(int value) {
    this.value = value;
  }
}
