package com.calrirex.trading.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class ScripId extends
    GeneratedMessageLite<
        ScripId, ScripId.Builder> implements
    ScripIdOrBuilder {
  private ScripId() {
  }

  public static final int SCRIPCODE_FIELD_NUMBER = 1;
  private int scripCode_;
  /**
   * @return The scripCode.
   */
  @Override
  public int getScripCode() {
    return scripCode_;
  }
  /**
   * @param value The scripCode to set.
   */
  private void setScripCode(int value) {
    
    scripCode_ = value;
  }
  private void clearScripCode() {

    scripCode_ = 0;
  }

  public static final int EXCHANGE_FIELD_NUMBER = 2;
  private int exchange_;
  /**
   * @return The enum numeric value on the wire for exchange.
   */
  @Override
  public int getExchangeValue() {
    return exchange_;
  }
  /**
   * @param value The enum numeric value on the wire for exchange to set.
   */
  private void setExchangeValue(int value) {
    exchange_ = value;
  }
  /**
   * @return The exchange.
   */
  @Override
  public Exchange getExchange() {
    Exchange result = Exchange.forNumber(exchange_);
    return result == null ? Exchange.UNRECOGNIZED : result;
  }
  /**
   * @param value The exchange to set.
   */
  private void setExchange(Exchange value) {
    exchange_ = value.getNumber();
  }
  private void clearExchange() {
    exchange_ = 0;
  }

  public static ScripId parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ScripId parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ScripId parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ScripId parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ScripId parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ScripId parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ScripId parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ScripId parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ScripId parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ScripId parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ScripId parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ScripId parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ScripId prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ScripId, Builder> implements
      ScripIdOrBuilder {
    // Construct using com.calrirex.trading.core.ScripId.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * @return The scripCode.
     */
    @Override
    public int getScripCode() {
      return instance.getScripCode();
    }
    /**
     * @param value The scripCode to set.
     * @return This builder for chaining.
     */
    public Builder setScripCode(int value) {
      copyOnWrite();
      instance.setScripCode(value);
      return this;
    }
    /**
     * @return This builder for chaining.
     */
    public Builder clearScripCode() {
      copyOnWrite();
      instance.clearScripCode();
      return this;
    }

    /**
     * @return The enum numeric value on the wire for exchange.
     */
    @Override
    public int getExchangeValue() {
      return instance.getExchangeValue();
    }
    /**
     * @param value The enum numeric value on the wire for exchange to set.
     * @return This builder for chaining.
     */
    public Builder setExchangeValue(int value) {
      copyOnWrite();
      instance.setExchangeValue(value);
      return this;
    }
    /**
     * @return The exchange.
     */
    @Override
    public Exchange getExchange() {
      return instance.getExchange();
    }
    /**
     * @param value The exchange to set.
     * @return This builder for chaining.
     */
    public Builder setExchange(Exchange value) {
      copyOnWrite();
      instance.setExchange(value);
      return this;
    }
    /**
     * @return This builder for chaining.
     */
    public Builder clearExchange() {
      copyOnWrite();
      instance.clearExchange();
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
        return new ScripId();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "scripCode_",
            "exchange_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002" +
              "\f";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ScripId> parser = PARSER;
        if (parser == null) {
          synchronized (ScripId.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<ScripId>(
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


  private static final ScripId DEFAULT_INSTANCE;
  static {
    ScripId defaultInstance = new ScripId();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ScripId.class, defaultInstance);
  }

  public static ScripId getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ScripId> PARSER;

  public static Parser<ScripId> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
