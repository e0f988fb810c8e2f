/*
 * Uninstantiable holder whose registration method adds no extensions to the registry.
 */
package com.calrirex.trading.wallet;

import com.google.protobuf.ExtensionRegistryLite;

public final class Wallet {
  private Wallet() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
