/*
 * Maps exchange wire numbers to constants for protobuf lite code. The numbers are not contiguous:
 * 4 and 7 to 9 are unused and BSE_CD sits at 10. The lookup map, the verifier and valueOf all
 * delegate to forNumber, and getNumber reverses the mapping but rejects UNRECOGNIZED.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

public enum Exchange
        implements Internal.EnumLite {

    NSE(0),
    BSE(1),
    NSE_FO(2),
    NSE_CD(3),
    NCDEX(5),
    MCX(6),
    /**
     * Its number jumps from 6 to 10, so the numbers cannot be used as indexes into a seven-element
     * array.
     */
    BSE_CD(10),
    UNRECOGNIZED(-1);

    public static final int BSE_CD_VALUE = 10;
    public static final int BSE_VALUE = 1;
    public static final int MCX_VALUE = 6;
    public static final int NCDEX_VALUE = 5;
    public static final int NSE_CD_VALUE = 3;
    public static final int NSE_FO_VALUE = 2;
    public static final int NSE_VALUE = 0;

    public final int getNumber() {
        // UNRECOGNIZED's -1 is only a placeholder, so asking for its number throws.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static Exchange forNumber(int i)
    {
        switch (i)
        {
            case 0:
                return NSE;
            case 1:
                return BSE;
            case 2:
                return NSE_FO;
            case 3:
                return NSE_CD;
            case 5:
                return NCDEX;
            case 6:
                return MCX;
            case 10:
                return BSE_CD;
            // Gap numbers such as 4 or 8 fall through to here and yield null, just like negative
            // or large values.
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<Exchange>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final Internal.EnumLiteMap<Exchange>
            internalValueMap =
            new Internal.EnumLiteMap<Exchange>() {
                public Exchange findValueByNumber(int number) {
                    return Exchange.forNumber(number);
                }
            };

    public static Internal.EnumVerifier
    internalGetVerifier() {
        return ExchangeVerifier.INSTANCE;
    }

    public static final class ExchangeVerifier implements Internal.EnumVerifier {
        public static final Internal.EnumVerifier INSTANCE = new ExchangeVerifier();

        private ExchangeVerifier() {
        }

        @Override
        public boolean isInRange(int number) {
            // For example, isInRange(10) is true while isInRange(4) is false because 4 has no
            // case.
            return Exchange.forNumber(number) != null;
        }
    }

    private final int value;

    private Exchange(int value) {
        this.value = value;
    }

    @Deprecated
    public static Exchange valueOf(int value) {
        return forNumber(value);
    }
}
