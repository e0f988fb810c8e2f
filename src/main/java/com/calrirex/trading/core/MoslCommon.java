/*
 * Extension hook for the protobuf lite registry; registerAllExtensions adds nothing.
 */
package com.calrirex.trading.core;

import com.google.protobuf.ExtensionRegistryLite;

public  final class MoslCommon {
  private MoslCommon() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
