package com.calrirex.trading.models;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class ApplicationError extends
    GeneratedMessageLite<ApplicationError, ApplicationError.Builder> implements
    ApplicationErrorOrBuilder {
  private ApplicationError() {
    errorCode_ = "";
    messageEn_ = "";
    messageHi_ = "";
  }
  public static final int ERRORCODE_FIELD_NUMBER = 1;
  private String errorCode_;
  /**
   * <code>string errorCode = 1;</code>
   * @return The errorCode.
   */
  @Override
  public String getErrorCode() {
    return errorCode_;
  }
  /**
   * <code>string errorCode = 1;</code>
   * @return The bytes for errorCode.
   */
  @Override
  public ByteString
      getErrorCodeBytes() {
    return ByteString.copyFromUtf8(errorCode_);
  }
  /**
   * <code>string errorCode = 1;</code>
   * @param value The errorCode to set.
   */
  private void setErrorCode(
      String value) {
    value.getClass();

    errorCode_ = value;
  }
  /**
   * <code>string errorCode = 1;</code>
   */
  private void clearErrorCode() {

    errorCode_ = getDefaultInstance().getErrorCode();
  }
  /**
   * <code>string errorCode = 1;</code>
   * @param value The bytes for errorCode to set.
   */
  private void setErrorCodeBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    errorCode_ = value.toStringUtf8();
  }

  public static final int MESSAGEEN_FIELD_NUMBER = 2;
  private String messageEn_;
  /**
   * <code>string messageEn = 2;</code>
   * @return The messageEn.
   */
  @Override
  public String getMessageEn() {
    return messageEn_;
  }
  /**
   * <code>string messageEn = 2;</code>
   * @return The bytes for messageEn.
   */
  @Override
  public ByteString
      getMessageEnBytes() {
    return ByteString.copyFromUtf8(messageEn_);
  }
  /**
   * <code>string messageEn = 2;</code>
   * @param value The messageEn to set.
   */
  private void setMessageEn(
      String value) {
    value.getClass();

    messageEn_ = value;
  }
  /**
   * <code>string messageEn = 2;</code>
   */
  private void clearMessageEn() {

    messageEn_ = getDefaultInstance().getMessageEn();
  }
  /**
   * <code>string messageEn = 2;</code>
   * @param value The bytes for messageEn to set.
   */
  private void setMessageEnBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    messageEn_ = value.toStringUtf8();
  }

  public static final int MESSAGEHI_FIELD_NUMBER = 3;
  private String messageHi_;
  /**
   * <code>string messageHi = 3;</code>
   * @return The messageHi.
   */
  @Override
  public String getMessageHi() {
    return messageHi_;
  }
  /**
   * <code>string messageHi = 3;</code>
   * @return The bytes for messageHi.
   */
  @Override
  public ByteString
      getMessageHiBytes() {
    return ByteString.copyFromUtf8(messageHi_);
  }
  /**
   * <code>string messageHi = 3;</code>
   * @param value The messageHi to set.
   */
  private void setMessageHi(
      String value) {
    value.getClass();

    messageHi_ = value;
  }
  /**
   * <code>string messageHi = 3;</code>
   */
  private void clearMessageHi() {

    messageHi_ = getDefaultInstance().getMessageHi();
  }
  /**
   * <code>string messageHi = 3;</code>
   * @param value The bytes for messageHi to set.
   */
  private void setMessageHiBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    messageHi_ = value.toStringUtf8();
  }

  public static ApplicationError parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ApplicationError parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ApplicationError parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ApplicationError parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ApplicationError parseFrom(InputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ApplicationError parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ApplicationError parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ApplicationError parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ApplicationError parseFrom(CodedInputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ApplicationError parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ApplicationError parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ApplicationError parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ApplicationError prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
          ApplicationError, Builder> implements
      ApplicationErrorOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
    /**
     * <code>string errorCode = 1;</code>
     * @return The errorCode.
     */
    @Override
    public String getErrorCode() {
      return instance.getErrorCode();
    }
    /**
     * <code>string errorCode = 1;</code>
     * @return The bytes for errorCode.
     */
    @Override
    public ByteString
        getErrorCodeBytes() {
      return instance.getErrorCodeBytes();
    }
    /**
     * <code>string errorCode = 1;</code>
     * @param value The errorCode to set.
     * @return This builder for chaining.
     */
    public Builder setErrorCode(
        String value) {
      copyOnWrite();
      instance.setErrorCode(value);
      return this;
    }
    /**
     * <code>string errorCode = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearErrorCode() {
      copyOnWrite();
      instance.clearErrorCode();
      return this;
    }
    /**
     * <code>string errorCode = 1;</code>
     * @param value The bytes for errorCode to set.
     * @return This builder for chaining.
     */
    public Builder setErrorCodeBytes(
        ByteString value) {
      copyOnWrite();
      instance.setErrorCodeBytes(value);
      return this;
    }

    /**
     * <code>string messageEn = 2;</code>
     * @return The messageEn.
     */
    @Override
    public String getMessageEn() {
      return instance.getMessageEn();
    }
    /**
     * <code>string messageEn = 2;</code>
     * @return The bytes for messageEn.
     */
    @Override
    public ByteString
        getMessageEnBytes() {
      return instance.getMessageEnBytes();
    }
    /**
     * <code>string messageEn = 2;</code>
     * @param value The messageEn to set.
     * @return This builder for chaining.
     */
    public Builder setMessageEn(
        String value) {
      copyOnWrite();
      instance.setMessageEn(value);
      return this;
    }
    /**
     * <code>string messageEn = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearMessageEn() {
      copyOnWrite();
      instance.clearMessageEn();
      return this;
    }
    /**
     * <code>string messageEn = 2;</code>
     * @param value The bytes for messageEn to set.
     * @return This builder for chaining.
     */
    public Builder setMessageEnBytes(
        ByteString value) {
      copyOnWrite();
      instance.setMessageEnBytes(value);
      return this;
    }

    /**
     * <code>string messageHi = 3;</code>
     * @return The messageHi.
     */
    @Override
    public String getMessageHi() {
      return instance.getMessageHi();
    }
    /**
     * <code>string messageHi = 3;</code>
     * @return The bytes for messageHi.
     */
    @Override
    public ByteString
        getMessageHiBytes() {
      return instance.getMessageHiBytes();
    }
    /**
     * <code>string messageHi = 3;</code>
     * @param value The messageHi to set.
     * @return This builder for chaining.
     */
    public Builder setMessageHi(
        String value) {
      copyOnWrite();
      instance.setMessageHi(value);
      return this;
    }
    /**
     * <code>string messageHi = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearMessageHi() {
      copyOnWrite();
      instance.clearMessageHi();
      return this;
    }
    /**
     * <code>string messageHi = 3;</code>
     * @param value The bytes for messageHi to set.
     * @return This builder for chaining.
     */
    public Builder setMessageHiBytes(
        ByteString value) {
      copyOnWrite();
      instance.setMessageHiBytes(value);
      return this;
    }
  }
  @Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ApplicationError();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "errorCode_",
            "messageEn_",
            "messageHi_",
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\u0208\u0003\u0208";
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ApplicationError> parser = PARSER;
        if (parser == null) {
          synchronized (ApplicationError.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<ApplicationError>(DEFAULT_INSTANCE);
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


  private static final ApplicationError DEFAULT_INSTANCE;
  static {
    ApplicationError defaultInstance = new ApplicationError();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ApplicationError.class, defaultInstance);
  }

  public static ApplicationError getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ApplicationError> PARSER;

}
