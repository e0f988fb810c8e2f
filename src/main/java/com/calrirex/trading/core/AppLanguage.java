/*
 * Maps language wire numbers 0 to 2 to constants for protobuf lite code. forNumber is the only
 * lookup: the value map, the verifier and the deprecated valueOf all call it, so a new constant
 * needs a new case there. getNumber goes the other way and rejects UNRECOGNIZED.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

public enum AppLanguage
        implements Internal.EnumLite {

    English(0),
    Hindi(1),
    Gujarati(2),
    UNRECOGNIZED(-1);

    public static final int English_VALUE = 0;
    public static final int Gujarati_VALUE = 2;
    public static final int Hindi_VALUE = 1;

    public final int getNumber() {
        // UNRECOGNIZED holds -1 only as a placeholder, so asking for its number throws rather than
        // returning -1.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static AppLanguage forNumber(int i)
    {
        switch (i)
        {
            case 0:
                return English;
            case 1:
                return Hindi;
            case 2:
                return Gujarati;
            // Any other number, e.g. 3 or -1, yields null rather than UNRECOGNIZED, so callers
            // must handle null themselves.
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<AppLanguage>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final Internal.EnumLiteMap<AppLanguage>
            internalValueMap =
            new Internal.EnumLiteMap<AppLanguage>() {
                public AppLanguage findValueByNumber(int number) {
                    return AppLanguage.forNumber(number);
                }
            };

    public static Internal.EnumVerifier
    internalGetVerifier() {
        return AppLanguageVerifier.INSTANCE;
    }

    public static final class AppLanguageVerifier implements Internal.EnumVerifier {
        public static final Internal.EnumVerifier INSTANCE = new AppLanguageVerifier();

        private AppLanguageVerifier() {
        }

        @Override
        public boolean isInRange(int number) {
            // True for 0, 1 and 2 only, because every other number makes forNumber return null.
            return AppLanguage.forNumber(number) != null;
        }
    }

    private final int value;

    private AppLanguage(int value) {
        this.value = value;
    }

    @Deprecated
    public static AppLanguage valueOf(int value) {
        return forNumber(value);
    }
}
