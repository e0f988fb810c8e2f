package com.calrirex.trading.wallet;

import k.i.g.r_2;

public final class Wallet {
  /**
   * Static holder only; never instantiated.
   */
  private Wallet() {}
  /**
   * Leaves the given registry unchanged.
   */
  public static void registerAllExtensions(
      r_2 registry) {
  }
}
