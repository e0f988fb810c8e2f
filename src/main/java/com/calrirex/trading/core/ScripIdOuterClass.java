/*
 * Non-instantiable holder whose registration hook adds no extensions to the given registry.
 */
package com.calrirex.trading.core;

import com.google.protobuf.ExtensionRegistryLite;

public final class ScripIdOuterClass {
  private ScripIdOuterClass() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
