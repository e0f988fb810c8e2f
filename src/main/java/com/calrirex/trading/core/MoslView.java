/*
 * Converts the four views NoView, BuyView, SellView and Neutral to the numbers 0 to 3 and back for
 * the protobuf lite runtime. forNumber is the one table that valueOf, the value map and the
 * verifier rely on, so a number outside 0 to 3 gives null or false in each of them. UNRECOGNIZED
 * holds -1, which getNumber refuses to return.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

/**
 * <pre>
 * Moslvestor's view on Scrip.
 * </pre>
 */
public enum MoslView
    implements Internal.EnumLite {
  /**
   * <code>NoView = 0;</code>
   */
  NoView(0),
  /**
   * <code>BuyView = 1;</code>
   */
  BuyView(1),
  /**
   * <code>SellView = 2;</code>
   */
  SellView(2),
  /**
   * <code>Neutral = 3;</code>
   */
  Neutral(3),
  /**
   * forNumber(-1) still returns null; no switch case produces this constant.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>NoView = 0;</code>
   */
  public static final int NoView_VALUE = 0;
  /**
   * <code>BuyView = 1;</code>
   */
  public static final int BuyView_VALUE = 1;
  /**
   * <code>SellView = 2;</code>
   */
  public static final int SellView_VALUE = 2;
  /**
   * <code>Neutral = 3;</code>
   */
  public static final int Neutral_VALUE = 3;


  /**
   * Returns the constructor's number, for example 1 for BuyView, and throws only for UNRECOGNIZED.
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
  public static MoslView valueOf(int value) {
    return forNumber(value);
  }

  public static MoslView forNumber(int value) {
    switch (value) {
      case 0: return NoView;
      case 1: return BuyView;
      case 2: return SellView;
      // Neutral is 3, after SellView, so the numbers follow declaration order. 4 and higher fall
      // through to null.
      case 3: return Neutral;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<MoslView>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      MoslView> internalValueMap =
        new Internal.EnumLiteMap<MoslView>() {
          public MoslView findValueByNumber(int number) {
            return MoslView.forNumber(number);
          }
        };

  public static Internal.EnumVerifier
      internalGetVerifier() {
    return MoslViewVerifier.INSTANCE;
  }

  public static final class MoslViewVerifier implements 
       Internal.EnumVerifier {
    public static final Internal.EnumVerifier
        INSTANCE = new MoslViewVerifier();
    private MoslViewVerifier() {
    }
    /**
     * True only for 0, 1, 2 and 3.
     */
    public boolean isInRange(int number) {
      return MoslView.forNumber(number) != null;
    }
  };

  private final int value;

  private MoslView(int value) {
    this.value = value;
  }
}
