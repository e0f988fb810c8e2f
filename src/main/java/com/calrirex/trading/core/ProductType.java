package com.calrirex.trading.core;

import com.google.protobuf.Internal;

/**
 * Each number except None (0) is a distinct power of two, and 32 is unassigned. forNumber matches
 * exact values only, so a sum such as 3 (Normal 1 + Delivery 2) maps to null.
 */
public enum ProductType
    implements Internal.EnumLite {
  /**
   * <code>None = 0;</code>
   */
  None(0),
  /**
   * <code>Normal = 1;</code>
   */
  Normal(1),
  /**
   * <code>Delivery = 2;</code>
   */
  Delivery(2),
  /**
   * <code>SellFromDP = 4;</code>
   */
  SellFromDP(4),
  /**
   * <code>MarginPlus = 8;</code>
   */
  MarginPlus(8),
  /**
   * <code>ValuePlus = 16;</code>
   */
  ValuePlus(16),
  /**
   * <code>OptionPlus = 64;</code>
   */
  OptionPlus(64),
  /**
   * <code>MTF = 128;</code>
   */
  MTF(128),
  /**
   * <code>BTST = 256;</code>
   */
  BTST(256),
  /**
   * Stands for any number without a listed entry. forNumber never returns it, even for -1.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>None = 0;</code>
   */
  public static final int None_VALUE = 0;
  /**
   * <code>Normal = 1;</code>
   */
  public static final int Normal_VALUE = 1;
  /**
   * <code>Delivery = 2;</code>
   */
  public static final int Delivery_VALUE = 2;
  /**
   * <code>SellFromDP = 4;</code>
   */
  public static final int SellFromDP_VALUE = 4;
  /**
   * <code>MarginPlus = 8;</code>
   */
  public static final int MarginPlus_VALUE = 8;
  /**
   * <code>ValuePlus = 16;</code>
   */
  public static final int ValuePlus_VALUE = 16;
  /**
   * <code>OptionPlus = 64;</code>
   */
  public static final int OptionPlus_VALUE = 64;
  /**
   * <code>MTF = 128;</code>
   */
  public static final int MTF_VALUE = 128;
  /**
   * <code>BTST = 256;</code>
   */
  public static final int BTST_VALUE = 256;


  @Override
  public final int getNumber() {
    // Throws instead of returning -1, so check for UNRECOGNIZED before writing a value back as a
    // number.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static ProductType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static ProductType forNumber(int value) {
    // Gaps such as 3, 32 and 512 fall to the default and give null.
    switch (value) {
      case 0: return None;
      case 1: return Normal;
      case 2: return Delivery;
      case 4: return SellFromDP;
      case 8: return MarginPlus;
      case 16: return ValuePlus;
      case 64: return OptionPlus;
      case 128: return MTF;
      case 256: return BTST;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<ProductType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      ProductType> internalValueMap =
        new Internal.EnumLiteMap<ProductType>() {
          @Override
          public ProductType findValueByNumber(int number) {
            return ProductType.forNumber(number);
          }
        };

  public static Internal.EnumVerifier internalGetVerifier() {
    return ProductTypeVerifier.INSTANCE;
  }

  public static final class ProductTypeVerifier implements
       Internal.EnumVerifier {
    public static final Internal.EnumVerifier INSTANCE = new ProductTypeVerifier();

    private ProductTypeVerifier() {}

    @Override
    public boolean isInRange(int number) {
      // True only for the nine listed numbers, so 32 or a combined value like 3 is out of range.
      return ProductType.forNumber(number) != null;
    }
  };

  private final int value;

  private ProductType(int value) {
    this.value = value;
  }
}
