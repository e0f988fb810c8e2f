/*
 * Maps valuation grades to the numbers 0 to 7, NoValuation 0 through VeryAttractive 7, and back,
 * for the protobuf lite runtime. Lookups from a number all run through forNumber, reached
 * directly, through the deprecated valueOf, through the value map or through the verifier. Adding
 * a grade therefore means adding its constant, its _VALUE field and one switch case together.
 * Unknown numbers come back as null or false, and UNRECOGNIZED holds -1 but getNumber throws for
 * it.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

/**
 * <pre>
 * This is Valuation Recommendation
 * </pre>
 */
public enum MojoValuation
    implements Internal.EnumLite {
  /**
   * <code>NoValuation = 0;</code>
   */
  NoValuation(0),
  /**
   * <code>VeryExpensive = 1;</code>
   */
  VeryExpensive(1),
  /**
   * <code>Expensive = 2;</code>
   */
  Expensive(2),
  /**
   * <code>VeryRisky = 3;</code>
   */
  VeryRisky(3),
  /**
   * <code>Risky = 4;</code>
   */
  Risky(4),
  /**
   * <code>Fair = 5;</code>
   */
  Fair(5),
  /**
   * <code>Attractive = 6;</code>
   */
  Attractive(6),
  /**
   * <code>VeryAttractive = 7;</code>
   */
  VeryAttractive(7),
  /**
   * Not reachable from forNumber; -1, like 8 or any other unlisted number, maps to null.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>NoValuation = 0;</code>
   */
  public static final int NoValuation_VALUE = 0;
  /**
   * <code>VeryExpensive = 1;</code>
   */
  public static final int VeryExpensive_VALUE = 1;
  /**
   * <code>Expensive = 2;</code>
   */
  public static final int Expensive_VALUE = 2;
  /**
   * <code>VeryRisky = 3;</code>
   */
  public static final int VeryRisky_VALUE = 3;
  /**
   * <code>Risky = 4;</code>
   */
  public static final int Risky_VALUE = 4;
  /**
   * <code>Fair = 5;</code>
   */
  public static final int Fair_VALUE = 5;
  /**
   * <code>Attractive = 6;</code>
   */
  public static final int Attractive_VALUE = 6;
  /**
   * <code>VeryAttractive = 7;</code>
   */
  public static final int VeryAttractive_VALUE = 7;


  /**
   * Returns the constructor's number, for example 5 for Fair, after rejecting UNRECOGNIZED so that
   * -1 never leaves as a grade.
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
  public static MojoValuation valueOf(int value) {
    return forNumber(value);
  }

  public static MojoValuation forNumber(int value) {
    switch (value) {
      case 0: return NoValuation;
      case 1: return VeryExpensive;
      case 2: return Expensive;
      case 3: return VeryRisky;
      case 4: return Risky;
      case 5: return Fair;
      case 6: return Attractive;
      case 7: return VeryAttractive;
      // Reached by any number other than 0 through 7, so callers must expect null.
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<MojoValuation>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Shared stateless map that only forwards to forNumber.
   */
  private static final Internal.EnumLiteMap<
      MojoValuation> internalValueMap =
        new Internal.EnumLiteMap<MojoValuation>() {
          public MojoValuation findValueByNumber(int number) {
            return MojoValuation.forNumber(number);
          }
        };

  public static Internal.EnumVerifier
      internalGetVerifier() {
    return MojoValuationVerifier.INSTANCE;
  }

  public static final class MojoValuationVerifier implements 
       Internal.EnumVerifier {
    public static final Internal.EnumVerifier
        INSTANCE = new MojoValuationVerifier();
    private MojoValuationVerifier() {
    }
    /**
     * True for exactly the eight numbers 0 to 7 that the switch maps, for example false for 8.
     */
    public boolean isInRange(int number) {
      return MojoValuation.forNumber(number) != null;
    }
  };

  private final int value;

  private MojoValuation(int value) {
    this.value = value;
  }
}
