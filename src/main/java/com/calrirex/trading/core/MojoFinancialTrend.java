/*
 * Maps financial-trend wire numbers 0 to 6 to constants for protobuf lite code. forNumber is the
 * only lookup: the value map, the range verifier and the deprecated valueOf all call it. getNumber
 * reverses the mapping but throws for UNRECOGNIZED, whose -1 is not a valid wire value.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

public enum MojoFinancialTrend
        implements Internal.EnumLite {

    /**
     * Numbers rise from VeryNegative at 1 to Outstanding at 6, but NoTrend is 0, so a plain
     * numeric comparison ranks NoTrend below VeryNegative.
     */
    NoTrend(0),
    VeryNegative(1),
    Negative(2),
    Flat(3),
    Positive(4),
    VeryPositive(5),
    Outstanding(6),
    UNRECOGNIZED(-1);

    public static final int Flat_VALUE = 3;
    public static final int Negative_VALUE = 2;
    public static final int NoTrend_VALUE = 0;
    public static final int Outstanding_VALUE = 6;
    public static final int Positive_VALUE = 4;
    public static final int VeryNegative_VALUE = 1;
    public static final int VeryPositive_VALUE = 5;

    public final int getNumber() {
        // Throws rather than returning the placeholder -1.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static MojoFinancialTrend forNumber(int i)
    {
        switch (i)
        {
            case 0:
                return NoTrend;
            case 1:
                return VeryNegative;
            case 2:
                return Negative;
            case 3:
                return Flat;
            case 4:
                return Positive;
            case 5:
                return VeryPositive;
            case 6:
                return Outstanding;
            default:
                // Numbers outside 0 to 6, e.g. 7 or -1, return null, not UNRECOGNIZED.
                return null;
        }
    }

    public static Internal.EnumLiteMap<MojoFinancialTrend>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final Internal.EnumLiteMap<MojoFinancialTrend>
            internalValueMap =
            new Internal.EnumLiteMap<MojoFinancialTrend>() {
                public MojoFinancialTrend findValueByNumber(int number) {
                    return MojoFinancialTrend.forNumber(number);
                }
            };

    public static Internal.EnumVerifier
    internalGetVerifier() {
        return MojoFinancialTrendVerifier.INSTANCE;
    }

    public static final class MojoFinancialTrendVerifier implements Internal.EnumVerifier {
        public static final Internal.EnumVerifier INSTANCE = new MojoFinancialTrendVerifier();

        private MojoFinancialTrendVerifier() {
        }

        @Override
        public boolean isInRange(int number) {
            // True only for 0 to 6, since it only checks whether forNumber returns null.
            return MojoFinancialTrend.forNumber(number) != null;
        }
    }

    private final int value;

    private MojoFinancialTrend(int value) {
        this.value = value;
    }

    @Deprecated
    public static MojoFinancialTrend valueOf(int value) {
        return forNumber(value);
    }
}
