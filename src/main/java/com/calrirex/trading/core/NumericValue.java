package com.calrirex.trading.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * <pre>
 * This is numeric value used every where
 * </pre>
 */
public final class NumericValue extends
    GeneratedMessageLite<
        NumericValue, NumericValue.Builder> implements
    NumericValueOrBuilder {
  private NumericValue() {
  }
  public static final int VALUE_FIELD_NUMBER = 1;
  private long value_;
  /**
   * <code>int64 value = 1;</code>
   */
  @java.lang.Override
  public long getValue() {
    return value_;
  }
  /**
   * <code>int64 value = 1;</code>
   */
  private void setValue(long value) {
    
    value_ = value;
  }
  /**
   * <code>int64 value = 1;</code>
   */
  private void clearValue() {
    
    value_ = 0L;
  }

  public static final int MULTIPLIER_FIELD_NUMBER = 2;
  private int multiplier_;
  /**
   * <code>int32 multiplier = 2;</code>
   */
  @java.lang.Override
  public int getMultiplier() {
    return multiplier_;
  }
  /**
   * <code>int32 multiplier = 2;</code>
   */
  private void setMultiplier(int value) {
    
    multiplier_ = value;
  }
  /**
   * <code>int32 multiplier = 2;</code>
   */
  private void clearMultiplier() {
    
    multiplier_ = 0;
  }

  public static NumericValue parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static NumericValue parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NumericValue parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static NumericValue parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NumericValue parseFrom(
      byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static NumericValue parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NumericValue parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static NumericValue parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static NumericValue parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static NumericValue parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static NumericValue parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static NumericValue parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(NumericValue prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * <pre>
   * This is numeric value used every where
   * </pre>
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        NumericValue, Builder> implements
      NumericValueOrBuilder {
    // Construct using com.calrirex.trading.core.NumericValue.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>int64 value = 1;</code>
     */
    @java.lang.Override
    public long getValue() {
      return instance.getValue();
    }
    /**
     * <code>int64 value = 1;</code>
     */
    public Builder setValue(long value) {
      copyOnWrite();
      instance.setValue(value);
      return this;
    }
    /**
     * <code>int64 value = 1;</code>
     */
    public Builder clearValue() {
      copyOnWrite();
      instance.clearValue();
      return this;
    }

    /**
     * <code>int32 multiplier = 2;</code>
     */
    @java.lang.Override
    public int getMultiplier() {
      return instance.getMultiplier();
    }
    /**
     * <code>int32 multiplier = 2;</code>
     */
    public Builder setMultiplier(int value) {
      copyOnWrite();
      instance.setMultiplier(value);
      return this;
    }
    /**
     * <code>int32 multiplier = 2;</code>
     */
    public Builder clearMultiplier() {
      copyOnWrite();
      instance.clearMultiplier();
      return this;
    }
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new NumericValue();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "value_",
            "multiplier_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0002\u0002\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<NumericValue> parser = PARSER;
        if (parser == null) {
          synchronized (NumericValue.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<NumericValue>(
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


  private static final NumericValue DEFAULT_INSTANCE;
  static {
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = new NumericValue();
    GeneratedMessageLite.registerDefaultInstance(
      NumericValue.class, DEFAULT_INSTANCE);
  }

  public static NumericValue getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<NumericValue> PARSER;

  public static Parser<NumericValue> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
