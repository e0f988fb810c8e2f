package com.calrirex.trading.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class ScripMojo extends
    GeneratedMessageLite<
        ScripMojo, ScripMojo.Builder> implements
    ScripMojoOrBuilder {
  private ScripMojo() {
  }

  public static final int FINTREND_FIELD_NUMBER = 1;
  private int finTrend_;
  /**
   * @return The enum numeric value on the wire for finTrend.
   */
  @Override
  public int getFinTrendValue() {
    return finTrend_;
  }
  /**
   * @param value The enum numeric value on the wire for finTrend to set.
   */
  private void setFinTrendValue(int value) {
    finTrend_ = value;
  }
  /**
   * @return The finTrend.
   */
  @Override
  public MojoFinancialTrend getFinTrend() {
    MojoFinancialTrend result = MojoFinancialTrend.forNumber(finTrend_);
    return result == null ? MojoFinancialTrend.UNRECOGNIZED : result;
  }
  /**
   * @param value The finTrend to set.
   */
  private void setFinTrend(MojoFinancialTrend value) {
    finTrend_ = value.getNumber();
  }
  private void clearFinTrend() {
    finTrend_ = 0;
  }

  public static final int QUALITY_FIELD_NUMBER = 2;
  private int quality_;
  /**
   * @return The enum numeric value on the wire for quality.
   */
  @Override
  public int getQualityValue() {
    return quality_;
  }
  /**
   * @param value The enum numeric value on the wire for quality to set.
   */
  private void setQualityValue(int value) {
    quality_ = value;
  }
  /**
   * @return The quality.
   */
  @Override
  public MojoQuality getQuality() {
    MojoQuality result = MojoQuality.forNumber(quality_);
    return result == null ? MojoQuality.UNRECOGNIZED : result;
  }
  /**
   * @param value The quality to set.
   */
  private void setQuality(MojoQuality value) {
    quality_ = value.getNumber();
  }
  private void clearQuality() {
    quality_ = 0;
  }

  public static final int VALUATION_FIELD_NUMBER = 3;
  private int valuation_;
  /**
   * @return The enum numeric value on the wire for valuation.
   */
  @Override
  public int getValuationValue() {
    return valuation_;
  }
  /**
   * @param value The enum numeric value on the wire for valuation to set.
   */
  private void setValuationValue(int value) {
    valuation_ = value;
  }
  /**
   * @return The valuation.
   */
  @Override
  public MojoValuation getValuation() {
    MojoValuation result = MojoValuation.forNumber(valuation_);
    return result == null ? MojoValuation.UNRECOGNIZED : result;
  }
  /**
   * @param value The valuation to set.
   */
  private void setValuation(MojoValuation value) {
    valuation_ = value.getNumber();
  }
  private void clearValuation() {
    valuation_ = 0;
  }

  public static ScripMojo parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ScripMojo parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ScripMojo parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ScripMojo parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ScripMojo parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ScripMojo parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ScripMojo parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ScripMojo parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ScripMojo parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ScripMojo parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ScripMojo parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ScripMojo parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ScripMojo prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ScripMojo, Builder> implements
      ScripMojoOrBuilder {
    // Construct using com.calrirex.trading.core.ScripMojo.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * @return The enum numeric value on the wire for finTrend.
     */
    @Override
    public int getFinTrendValue() {
      return instance.getFinTrendValue();
    }
    /**
     * @param value The enum numeric value on the wire for finTrend to set.
     * @return This builder for chaining.
     */
    public Builder setFinTrendValue(int value) {
      copyOnWrite();
      instance.setFinTrendValue(value);
      return this;
    }
    /**
     * @return The finTrend.
     */
    @Override
    public MojoFinancialTrend getFinTrend() {
      return instance.getFinTrend();
    }
    /**
     * @param value The finTrend to set.
     * @return This builder for chaining.
     */
    public Builder setFinTrend(MojoFinancialTrend value) {
      copyOnWrite();
      instance.setFinTrend(value);
      return this;
    }
    /**
     * @return This builder for chaining.
     */
    public Builder clearFinTrend() {
      copyOnWrite();
      instance.clearFinTrend();
      return this;
    }

    /**
     * @return The enum numeric value on the wire for quality.
     */
    @Override
    public int getQualityValue() {
      return instance.getQualityValue();
    }
    /**
     * @param value The enum numeric value on the wire for quality to set.
     * @return This builder for chaining.
     */
    public Builder setQualityValue(int value) {
      copyOnWrite();
      instance.setQualityValue(value);
      return this;
    }
    /**
     * @return The quality.
     */
    @Override
    public MojoQuality getQuality() {
      return instance.getQuality();
    }
    /**
     * @param value The quality to set.
     * @return This builder for chaining.
     */
    public Builder setQuality(MojoQuality value) {
      copyOnWrite();
      instance.setQuality(value);
      return this;
    }
    /**
     * @return This builder for chaining.
     */
    public Builder clearQuality() {
      copyOnWrite();
      instance.clearQuality();
      return this;
    }

    /**
     * @return The enum numeric value on the wire for valuation.
     */
    @Override
    public int getValuationValue() {
      return instance.getValuationValue();
    }
    /**
     * @param value The enum numeric value on the wire for valuation to set.
     * @return This builder for chaining.
     */
    public Builder setValuationValue(int value) {
      copyOnWrite();
      instance.setValuationValue(value);
      return this;
    }
    /**
     * @return The valuation.
     */
    @Override
    public MojoValuation getValuation() {
      return instance.getValuation();
    }
    /**
     * @param value The valuation to set.
     * @return This builder for chaining.
     */
    public Builder setValuation(MojoValuation value) {
      copyOnWrite();
      instance.setValuation(value);
      return this;
    }
    /**
     * @return This builder for chaining.
     */
    public Builder clearValuation() {
      copyOnWrite();
      instance.clearValuation();
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ScripMojo();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "finTrend_",
            "quality_",
            "valuation_",
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\f\u0003" +
              "\f";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ScripMojo> parser = PARSER;
        if (parser == null) {
          synchronized (ScripMojo.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<ScripMojo>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final ScripMojo DEFAULT_INSTANCE;
  static {
    ScripMojo defaultInstance = new ScripMojo();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ScripMojo.class, defaultInstance);
  }

  public static ScripMojo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ScripMojo> PARSER;

  public static Parser<ScripMojo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
