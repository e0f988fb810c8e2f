/*
 * Converts between earnings-quality grades and their numbers, NoQuality 0 up to Excellent 4, for
 * the protobuf lite runtime. Every path from a number to a constant ends in the forNumber switch,
 * whether it comes through valueOf, through the map from internalGetValueMap or through the
 * verifier's isInRange, so one table decides what a number means. A number outside 0 to 4 gives
 * null or false there rather than an exception. UNRECOGNIZED works the other way: it holds -1, but
 * getNumber throws rather than return it.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

/**
 * <pre>
 * This is Earnings Quality Recommendation
 * </pre>
 */
public enum MojoQuality
    implements Internal.EnumLite {
  /**
   * <code>NoQuality = 0;</code>
   */
  NoQuality(0),
  /**
   * <code>BelowAverage = 1;</code>
   */
  BelowAverage(1),
  /**
   * <code>Average = 2;</code>
   */
  Average(2),
  /**
   * <code>Good = 3;</code>
   */
  Good(3),
  /**
   * <code>Excellent = 4;</code>
   */
  Excellent(4),
  /**
   * forNumber never returns this constant, not even for -1, which maps to null like any other
   * unknown number.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>NoQuality = 0;</code>
   */
  public static final int NoQuality_VALUE = 0;
  /**
   * <code>BelowAverage = 1;</code>
   */
  public static final int BelowAverage_VALUE = 1;
  /**
   * <code>Average = 2;</code>
   */
  public static final int Average_VALUE = 2;
  /**
   * <code>Good = 3;</code>
   */
  public static final int Good_VALUE = 3;
  /**
   * <code>Excellent = 4;</code>
   */
  public static final int Excellent_VALUE = 4;


  /**
   * Gives back the number stored by the constructor, for example 3 for Good. The UNRECOGNIZED
   * check comes first, so its -1 is never passed off as a real grade.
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
  public static MojoQuality valueOf(int value) {
    return forNumber(value);
  }

  public static MojoQuality forNumber(int value) {
    switch (value) {
      case 0: return NoQuality;
      case 1: return BelowAverage;
      case 2: return Average;
      case 3: return Good;
      case 4: return Excellent;
      // Numbers such as 5 or -1 land here, so callers of forNumber and valueOf must handle null.
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<MojoQuality>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      MojoQuality> internalValueMap =
        new Internal.EnumLiteMap<MojoQuality>() {
          public MojoQuality findValueByNumber(int number) {
            return MojoQuality.forNumber(number);
          }
        };

  public static Internal.EnumVerifier
      internalGetVerifier() {
    return MojoQualityVerifier.INSTANCE;
  }

  public static final class MojoQualityVerifier implements 
       Internal.EnumVerifier {
    public static final Internal.EnumVerifier
        INSTANCE = new MojoQualityVerifier();
    private MojoQualityVerifier() {
    }
    public boolean isInRange(int number) {
      // True exactly for 0 through 4, the numbers the switch maps to a constant.
      return MojoQuality.forNumber(number) != null;
    }
  };

  private final int value;

  private MojoQuality(int value) {
    this.value = value;
  }
}
