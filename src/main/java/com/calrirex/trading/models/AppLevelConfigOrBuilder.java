/*
 * Read-only accessors shared by AppLevelConfig and its Builder; both flags read false until set.
 */
package com.calrirex.trading.models;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface AppLevelConfigOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean getGuestLogin();

    boolean getPreLoginAccess();

    @Override
    boolean isInitialized();
}
