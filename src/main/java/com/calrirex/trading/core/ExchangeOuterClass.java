package com.calrirex.trading.core;

import k.i.g.r_2;

public final class ExchangeOuterClass {
    private ExchangeOuterClass() {
    }

    /**
     * Registers nothing, so calling it leaves registry as it was.
     */
    public static void registerAllExtensions(
            r_2 registry) {
    }
}
