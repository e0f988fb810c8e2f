/*
 * Maps app-type wire numbers 0 to 5 to constants for protobuf lite code, with UNRECOGNIZED as a
 * placeholder that has no valid number. The lookup map, the range verifier and the deprecated
 * valueOf all route through forNumber, so its switch must list every constant. getNumber reverses
 * the mapping and throws for UNRECOGNIZED.
 */
package com.calrirex.trading.core;

import com.google.protobuf.Internal;

public enum AppType
        implements Internal.EnumLite {

    InvestorApp(0),
    PowerApp(1),
    DealerApp(2),
    Investor(3),
    Trader(4),
    ThirdParty(5),
    UNRECOGNIZED(-1);

    /**
     * These constants are sorted by name, not by number, and each must equal the argument its enum
     * constant passes to the constructor.
     */
    public static final int DealerApp_VALUE = 2;
    public static final int InvestorApp_VALUE = 0;
    public static final int Investor_VALUE = 3;
    public static final int PowerApp_VALUE = 1;
    public static final int ThirdParty_VALUE = 5;
    public static final int Trader_VALUE = 4;

    public final int getNumber() {
        // Throwing here keeps the placeholder -1 from being used as a real wire value.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static AppType forNumber(int i)
    {
        switch (i)
        {
            case 0:
                return InvestorApp;
            case 1:
                return PowerApp;
            case 2:
                return DealerApp;
            case 3:
                return Investor;
            case 4:
                return Trader;
            case 5:
                return ThirdParty;
            // Numbers outside 0 to 5, e.g. 6, return null, not UNRECOGNIZED.
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<AppType>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final Internal.EnumLiteMap<AppType>
            internalValueMap =
            new Internal.EnumLiteMap<AppType>() {
                public AppType findValueByNumber(int number) {
                    return AppType.forNumber(number);
                }
            };

    public static Internal.EnumVerifier
    internalGetVerifier() {
        return AppTypeVerifier.INSTANCE;
    }

    public static final class AppTypeVerifier implements Internal.EnumVerifier {
        public static final Internal.EnumVerifier INSTANCE = new AppTypeVerifier();

        private AppTypeVerifier() {
        }

        @Override
        public boolean isInRange(int number) {
            // isInRange(5) is true and isInRange(6) is false, since it only checks whether
            // forNumber returns null.
            return AppType.forNumber(number) != null;
        }
    }

    private final int value;

    private AppType(int value) {
        this.value = value;
    }

    @Deprecated
    public static AppType valueOf(int value) {
        return forNumber(value);
    }
}
