/*
 * Registers no extensions, so passing any registry leaves it unchanged.
 */
package com.calrirex.trading.core;

import com.google.protobuf.ExtensionRegistryLite;

public final class CoreEnums {
    private CoreEnums() {
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
