package com.calrirex.trading.models;

import k.i.g.t0;
import k.i.g.u0;

public interface AppLevelConfigOrBuilder extends u0 {
    @Override
    t0 getDefaultInstanceForType();

    /**
     * Both flags read false when never set or after clearing.
     */
    boolean getGuestLogin();

    boolean getPreLoginAccess();

    @Override
    boolean isInitialized();
}
