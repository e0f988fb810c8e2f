package com.calrirex.trading.core;

import k.i.g.r_2;

public final class ScripIdOuterClass {
  private ScripIdOuterClass() {}
  /**
   * No extensions are declared here, so this registers nothing.
   */
  public static void registerAllExtensions(
      r_2 registry) {
  }
}
