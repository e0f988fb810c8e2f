/*
 * Maps seven constants to and from their numbers for the protobuf lite runtime: Nada is 0, BPOrd1
 * to BPOrd3 are 1 to 3, and EPOrd1 to EPOrd3 are 4 to 6. The forNumber switch is the single table
 * behind valueOf, the value map and the verifier, so they agree that only 0 to 6 are known.
 * Unknown numbers yield null or false, and UNRECOGNIZED, which holds -1, makes getNumber throw.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

public enum OptionPlusType
    implements Internal.EnumLite {
  /**
   * <pre>
   * Nothing
   * </pre>
   *
   * <code>Nada = 0;</code>
   */
  Nada(0),
  /**
   * <code>BPOrd1 = 1;</code>
   */
  BPOrd1(1),
  /**
   * <code>BPOrd2 = 2;</code>
   */
  BPOrd2(2),
  /**
   * <code>BPOrd3 = 3;</code>
   */
  BPOrd3(3),
  /**
   * <code>EPOrd1 = 4;</code>
   */
  EPOrd1(4),
  /**
   * <code>EPOrd2 = 5;</code>
   */
  EPOrd2(5),
  /**
   * <code>EPOrd3 = 6;</code>
   */
  EPOrd3(6),
  /**
   * No switch case returns this constant; -1 maps to null.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <pre>
   * Nothing
   * </pre>
   *
   * <code>Nada = 0;</code>
   */
  public static final int Nada_VALUE = 0;
  /**
   * <code>BPOrd1 = 1;</code>
   */
  public static final int BPOrd1_VALUE = 1;
  /**
   * <code>BPOrd2 = 2;</code>
   */
  public static final int BPOrd2_VALUE = 2;
  /**
   * <code>BPOrd3 = 3;</code>
   */
  public static final int BPOrd3_VALUE = 3;
  /**
   * <code>EPOrd1 = 4;</code>
   */
  public static final int EPOrd1_VALUE = 4;
  /**
   * <code>EPOrd2 = 5;</code>
   */
  public static final int EPOrd2_VALUE = 5;
  /**
   * <code>EPOrd3 = 6;</code>
   */
  public static final int EPOrd3_VALUE = 6;


  /**
   * For example, EPOrd2 returns 5; only UNRECOGNIZED throws.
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
  public static OptionPlusType valueOf(int value) {
    return forNumber(value);
  }

  public static OptionPlusType forNumber(int value) {
    switch (value) {
      case 0: return Nada;
      case 1: return BPOrd1;
      case 2: return BPOrd2;
      case 3: return BPOrd3;
      case 4: return EPOrd1;
      case 5: return EPOrd2;
      case 6: return EPOrd3;
      // Any number above 6 or below 0 arrives here, so callers of forNumber and valueOf must
      // handle null.
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<OptionPlusType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Shared stateless map that just forwards to forNumber, so it returns null for the same numbers.
   */
  private static final Internal.EnumLiteMap<
      OptionPlusType> internalValueMap =
        new Internal.EnumLiteMap<OptionPlusType>() {
          public OptionPlusType findValueByNumber(int number) {
            return OptionPlusType.forNumber(number);
          }
        };

  public static Internal.EnumVerifier
      internalGetVerifier() {
    return OptionPlusTypeVerifier.INSTANCE;
  }

  public static final class OptionPlusTypeVerifier implements 
       Internal.EnumVerifier {
    public static final Internal.EnumVerifier
        INSTANCE = new OptionPlusTypeVerifier();
    private OptionPlusTypeVerifier() {
    }
    /**
     * True for 0 through 6; for example, false for 7.
     */
    public boolean isInRange(int number) {
      return OptionPlusType.forNumber(number) != null;
    }
  };

  private final int value;

  private OptionPlusType(int value) {
    this.value = value;
  }
}
