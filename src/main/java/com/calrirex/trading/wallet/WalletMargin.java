package com.calrirex.trading.wallet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class WalletMargin extends
    GeneratedMessageLite<
        WalletMargin, WalletMargin.Builder> implements
    WalletMarginOrBuilder {
  private WalletMargin() {
  }
  public static final int AVAILABLEMARGIN_FIELD_NUMBER = 1;
  private double availableMargin_;
  /**
   * <code>double availableMargin = 1;</code>
   * @return The availableMargin.
   */
  @Override
  public double getAvailableMargin() {
    return availableMargin_;
  }
  private void setAvailableMargin(double value) {
    
    availableMargin_ = value;
  }
  private void clearAvailableMargin() {

    availableMargin_ = 0D;
  }

  public static final int CASHBALANCE_FIELD_NUMBER = 2;
  private double cashBalance_;
  /**
   * <code>double cashBalance = 2;</code>
   * @return The cashBalance.
   */
  @Override
  public double getCashBalance() {
    return cashBalance_;
  }
  private void setCashBalance(double value) {
    
    cashBalance_ = value;
  }
  private void clearCashBalance() {

    cashBalance_ = 0D;
  }

  public static final int MARGINUTILIZED_FIELD_NUMBER = 3;
  private double marginUtilized_;
  /**
   * <code>double marginUtilized = 3;</code>
   * @return The marginUtilized.
   */
  @Override
  public double getMarginUtilized() {
    return marginUtilized_;
  }
  private void setMarginUtilized(double value) {
    
    marginUtilized_ = value;
  }
  private void clearMarginUtilized() {

    marginUtilized_ = 0D;
  }

  public static WalletMargin parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WalletMargin parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WalletMargin parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WalletMargin parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }


  public static WalletMargin parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WalletMargin parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WalletMargin parseFrom(InputStream input) throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static WalletMargin parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static WalletMargin parseFrom(CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static WalletMargin parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static WalletMargin parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static WalletMargin parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(WalletMargin prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
          WalletMargin, Builder> implements
      WalletMarginOrBuilder {
    // Construct using com.calrirex.trading.wallet.WalletMargin.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>double availableMargin = 1;</code>
     * @return The availableMargin.
     */
    @Override
    public double getAvailableMargin() {
      return instance.getAvailableMargin();
    }
    public Builder setAvailableMargin(double value) {
      copyOnWrite();
      instance.setAvailableMargin(value);
      return this;
    }
    public Builder clearAvailableMargin() {
      copyOnWrite();
      instance.clearAvailableMargin();
      return this;
    }

    /**
     * <code>double cashBalance = 2;</code>
     * @return The cashBalance.
     */
    @Override
    public double getCashBalance() {
      return instance.getCashBalance();
    }
    public Builder setCashBalance(double value) {
      copyOnWrite();
      instance.setCashBalance(value);
      return this;
    }
    public Builder clearCashBalance() {
      copyOnWrite();
      instance.clearCashBalance();
      return this;
    }

    /**
     * <code>double marginUtilized = 3;</code>
     * @return The marginUtilized.
     */
    @Override
    public double getMarginUtilized() {
      return instance.getMarginUtilized();
    }
    public Builder setMarginUtilized(double value) {
      copyOnWrite();
      instance.setMarginUtilized(value);
      return this;
    }
    public Builder clearMarginUtilized() {
      copyOnWrite();
      instance.clearMarginUtilized();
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
        return new WalletMargin();
      }
      case NEW_BUILDER: {
        return new WalletMargin.Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "availableMargin_",
            "cashBalance_",
            "marginUtilized_",
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0000\u0002\u0000" +
              "\u0003\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<WalletMargin> parser = PARSER;
        if (parser == null) {
          synchronized (WalletMargin.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<WalletMargin>(DEFAULT_INSTANCE);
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
  private static final WalletMargin DEFAULT_INSTANCE;
  static {
    WalletMargin defaultInstance = new WalletMargin();
    GeneratedMessageLite.registerDefaultInstance(
      WalletMargin.class, defaultInstance);
    DEFAULT_INSTANCE = defaultInstance;
  }
  public static WalletMargin getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  private static volatile Parser<WalletMargin> PARSER;
  public static Parser<WalletMargin> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
