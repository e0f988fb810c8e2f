package com.calrirex.trading.core;

import com.google.protobuf.Internal;

public enum Platform
    implements Internal.EnumLite {
  /**
   * <code>ANDROID = 0;</code>
   */
  ANDROID(0),
  /**
   * <code>IOS = 1;</code>
   */
  IOS(1),
  /**
   * <code>WEB = 2;</code>
   */
  WEB(2),
  /**
   * <code>AndWeb = 3;</code>
   */
  AndWeb(3),
  /**
   * <code>IosWeb = 4;</code>
   */
  IosWeb(4),
  /**
   * <code>Api = 5;</code>
   */
  Api(5),
  /**
   * Stands for any number without a listed entry. It has no _VALUE constant, and forNumber never
   * returns it, not even for -1.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>ANDROID = 0;</code>
   */
  public static final int ANDROID_VALUE = 0;
  /**
   * <code>IOS = 1;</code>
   */
  public static final int IOS_VALUE = 1;
  /**
   * <code>WEB = 2;</code>
   */
  public static final int WEB_VALUE = 2;
  /**
   * <code>AndWeb = 3;</code>
   */
  public static final int AndWeb_VALUE = 3;
  /**
   * <code>IosWeb = 4;</code>
   */
  public static final int IosWeb_VALUE = 4;
  /**
   * <code>Api = 5;</code>
   */
  public static final int Api_VALUE = 5;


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
  public static Platform valueOf(int value) {
    return forNumber(value);
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static Platform forNumber(int value) {
    // Any number not listed, including -1, gives null rather than UNRECOGNIZED.
    switch (value) {
      case 0: return ANDROID;
      case 1: return IOS;
      case 2: return WEB;
      case 3: return AndWeb;
      case 4: return IosWeb;
      case 5: return Api;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Platform>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      Platform> internalValueMap =
        new Internal.EnumLiteMap<Platform>() {
          @Override
          public Platform findValueByNumber(int number) {
            return Platform.forNumber(number);
          }
        };

  public static Internal.EnumVerifier internalGetVerifier() {
    return PlatformVerifier.INSTANCE;
  }

  public static final class PlatformVerifier implements
       Internal.EnumVerifier {
    public static final Internal.EnumVerifier INSTANCE = new PlatformVerifier();

    private PlatformVerifier() {}

    @Override
    public boolean isInRange(int number) {
      // A number is in range only when forNumber finds an entry, so 6 and -1 are rejected.
      return Platform.forNumber(number) != null;
    }
  };

  private final int value;

  private Platform(int value) {
    this.value = value;
  }
}
