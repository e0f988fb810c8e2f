/*
 * Maps margin-plus wire numbers 0 to 3 to constants for protobuf lite code. forNumber does the
 * lookup and is called by the value map, the verifier and the deprecated valueOf, so a new
 * constant needs a case there. getNumber reverses the mapping and throws for the UNRECOGNIZED
 * placeholder.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

public enum MarginPlusType
        implements Internal.EnumLite {

    /**
     * NA has number 0, which is the number an unset enum field holds.
     */
    NA(0),
    MP_Market(1),
    MP_StopLoss(2),
    MP_Profit(3),
    UNRECOGNIZED(-1);

    public static final int MP_Market_VALUE = 1;
    public static final int MP_Profit_VALUE = 3;
    public static final int MP_StopLoss_VALUE = 2;
    public static final int NA_VALUE = 0;

    public final int getNumber() {
        // The placeholder -1 must never be used as a real number, so this throws instead.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static MarginPlusType forNumber(int i)
    {
        switch (i)
        {
            case 0:
                return NA;
            case 1:
                return MP_Market;
            case 2:
                return MP_StopLoss;
            case 3:
                return MP_Profit;
            // Numbers outside 0 to 3, e.g. 4, give null, not UNRECOGNIZED.
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<MarginPlusType>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final Internal.EnumLiteMap<MarginPlusType>
            internalValueMap =
            new Internal.EnumLiteMap<MarginPlusType>() {
                public MarginPlusType findValueByNumber(int number) {
                    return MarginPlusType.forNumber(number);
                }
            };

    public static Internal.EnumVerifier
    internalGetVerifier() {
        return MarginPlusTypeVerifier.INSTANCE;
    }

    public static final class MarginPlusTypeVerifier implements Internal.EnumVerifier {
        public static final Internal.EnumVerifier INSTANCE = new MarginPlusTypeVerifier();

        private MarginPlusTypeVerifier() {
        }

        @Override
        public boolean isInRange(int number) {
            // isInRange(3) is true and isInRange(4) is false, because the check only asks whether
            // forNumber found a constant.
            return MarginPlusType.forNumber(number) != null;
        }
    }

    private final int value;

    private MarginPlusType(int value) {
        this.value = value;
    }

    @Deprecated
    public static MarginPlusType valueOf(int value) {
        return forNumber(value);
    }
}
