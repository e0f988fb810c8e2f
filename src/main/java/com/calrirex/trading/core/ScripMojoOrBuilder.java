package com.calrirex.trading.core;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by ScripMojo and its Builder. The ...Value getters return the raw number,
 * while the typed getters turn unlisted numbers into UNRECOGNIZED.
 */
public interface ScripMojoOrBuilder extends
    MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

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
