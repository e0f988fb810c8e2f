package com.calrirex.trading.core;

import k.i.g.t0;
import k.i.g.u0;

/**
 * Read access shared by ScripMojo and its Builder. The ...Value getters return the raw number,
 * while the typed getters turn unlisted numbers into UNRECOGNIZED.
 */
public interface ScripMojoOrBuilder extends
    u0 {

  @Override
  t0 getDefaultInstanceForType();

  /**
   * @return The enum numeric value on the wire for finTrend.
   */
  int getFinTrendValue();
  /**
   * @return The finTrend.
   */
  MojoFinancialTrend getFinTrend();

  /**
   * @return The enum numeric value on the wire for quality.
   */
  int getQualityValue();
  /**
   * @return The quality.
   */
  MojoQuality getQuality();

  /**
   * @return The enum numeric value on the wire for valuation.
   */
  int getValuationValue();
  /**
   * @return The valuation.
   */
  MojoValuation getValuation();

  @Override
  boolean isInitialized();
}
