/*
 * Translates technical-analysis outcomes to and from the numbers 0 to 4, with Na as 0 and
 * MildlyBullish as 4, for the protobuf lite runtime. The forNumber switch is the single table:
 * valueOf, the shared value map and the verifier each call it, so they agree on which numbers are
 * known. Unknown numbers give null from the lookups and false from isInRange. getNumber throws for
 * UNRECOGNIZED.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

/**
 * <pre>
 * This is Technical Analysis result.
 * </pre>
 */
public enum MojoTechnical
    implements Internal.EnumLite {
  /**
   * <code>Na = 0;</code>
   */
  Na(0),
  /**
   * <code>Bearish = 1;</code>
   */
  Bearish(1),
  /**
   * <code>MildlyBearish = 2;</code>
   */
  MildlyBearish(2),
  /**
   * <code>Bullish = 3;</code>
   */
  Bullish(3),
  /**
   * <code>MildlyBullish = 4;</code>
   */
  MildlyBullish(4),
  /**
   * Carries -1, yet no switch case returns it; forNumber(-1) yields null like any other unknown
   * number.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>Na = 0;</code>
   */
  public static final int Na_VALUE = 0;
  /**
   * <code>Bearish = 1;</code>
   */
  public static final int Bearish_VALUE = 1;
  /**
   * <code>MildlyBearish = 2;</code>
   */
  public static final int MildlyBearish_VALUE = 2;
  /**
   * <code>Bullish = 3;</code>
   */
  public static final int Bullish_VALUE = 3;
  /**
   * <code>MildlyBullish = 4;</code>
   */
  public static final int MildlyBullish_VALUE = 4;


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
  public static MojoTechnical valueOf(int value) {
    return forNumber(value);
  }

  public static MojoTechnical forNumber(int value) {
    // For example, forNumber(2) returns MildlyBearish and forNumber(4) returns MildlyBullish.
    // Anything outside 0 to 4 falls to the default and returns null.
    switch (value) {
      case 0: return Na;
      case 1: return Bearish;
      case 2: return MildlyBearish;
      case 3: return Bullish;
      case 4: return MildlyBullish;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<MojoTechnical>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * One stateless anonymous map is shared by all callers; it adds nothing beyond forNumber, so it
   * returns null for the same numbers.
   */
  private static final Internal.EnumLiteMap<
      MojoTechnical> internalValueMap =
        new Internal.EnumLiteMap<MojoTechnical>() {
          public MojoTechnical findValueByNumber(int number) {
            return MojoTechnical.forNumber(number);
          }
        };

  public static Internal.EnumVerifier
      internalGetVerifier() {
    return MojoTechnicalVerifier.INSTANCE;
  }

  public static final class MojoTechnicalVerifier implements 
       Internal.EnumVerifier {
    public static final Internal.EnumVerifier
        INSTANCE = new MojoTechnicalVerifier();
    private MojoTechnicalVerifier() {
    }
    public boolean isInRange(int number) {
      // False for any number without a switch case, for example 5 or -1.
      return MojoTechnical.forNumber(number) != null;
    }
  };

  private final int value;

  private MojoTechnical(int value) {
    this.value = value;
  }
}
