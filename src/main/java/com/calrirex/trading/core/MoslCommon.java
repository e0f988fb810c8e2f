package com.calrirex.trading.core;

import k.i.g.r_2;

public  final class MoslCommon {
  private MoslCommon() {}
  /**
   * The body is empty, so calling this changes nothing in the argument.
   */
  public static void registerAllExtensions(
      r_2 registry) {
  }
}
