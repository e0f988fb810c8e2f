package com.calrirex.trading.core;

import k.i.g.t0;
import k.i.g.u0;

public interface ScripMojoTechnicalOrBuilder extends u0 {
    @Override
    t0 getDefaultInstanceForType();

    /**
     * Unknown numbers read as UNRECOGNIZED here; getKstValue returns them raw.
     */
    MojoTechnical getKst();

    int getKstValue();

    MojoTechnical getMacd();

    int getMacdValue();

    MojoTechnical getRsi();

    int getRsiValue();

    @Override
    boolean isInitialized();
}
