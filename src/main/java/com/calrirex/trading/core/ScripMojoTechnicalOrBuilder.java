/*
 * Read-only accessors shared by the ScripMojoTechnical message and its Builder, which forwards
 * each read to its instance.
 */
package com.calrirex.trading.core;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ScripMojoTechnicalOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * ScripMojoTechnical maps an unknown stored number to UNRECOGNIZED; getKstValue keeps the raw
     * number.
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
