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

/**
 * AppUpdateInfo protobuf message.
 * Contains app update information.
 */
public final class AppUpdateInfo extends
    GeneratedMessageLite<AppUpdateInfo, AppUpdateInfo.Builder> implements
    AppUpdateInfoOrBuilder {
  private AppUpdateInfo() {
    appVersion_ = "";
    updateUrl_ = "";
    releaseNotes_ = "";
  }
  public static final int APPVERSION_FIELD_NUMBER = 1;
  private String appVersion_;
  /**
   * <code>string appVersion = 1;</code>
   * @return The appVersion.
   */
  @Override
  public String getAppVersion() {
    return appVersion_;
  }
  /**
   * <code>string appVersion = 1;</code>
   * @return The bytes for appVersion.
   */
  @Override
  public ByteString
      getAppVersionBytes() {
    return ByteString.copyFromUtf8(appVersion_);
  }
  /**
   * <code>string appVersion = 1;</code>
   * @param value The appVersion to set.
   */
  private void setAppVersion(
      String value) {
    value.getClass();

    appVersion_ = value;
  }
  /**
   * <code>string appVersion = 1;</code>
   */
  private void clearAppVersion() {

    appVersion_ = getDefaultInstance().getAppVersion();
  }
  /**
   * <code>string appVersion = 1;</code>
   * @param value The bytes for appVersion to set.
   */
  private void setAppVersionBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    appVersion_ = value.toStringUtf8();
  }

  public static final int APPVERSIONCODE_FIELD_NUMBER = 2;
  private int appVersionCode_;
  /**
   * <code>int32 appVersionCode = 2;</code>
   * @return The appVersionCode.
   */
  @Override
  public int getAppVersionCode() {
    return appVersionCode_;
  }
  /**
   * <code>int32 appVersionCode = 2;</code>
   * @param value The appVersionCode to set.
   */
  private void setAppVersionCode(
      int value) {

    appVersionCode_ = value;
  }
  /**
   * <code>int32 appVersionCode = 2;</code>
   */
  private void clearAppVersionCode() {

    appVersionCode_ = 0;
  }

  public static final int ISMANDATORY_FIELD_NUMBER = 3;
  private boolean isMandatory_;
  /**
   * <code>bool isMandatory = 3;</code>
   * @return The isMandatory.
   */
  @Override
  public boolean getIsMandatory() {
    return isMandatory_;
  }
  /**
   * <code>bool isMandatory = 3;</code>
   * @param value The isMandatory to set.
   */
  private void setIsMandatory(boolean value) {

    isMandatory_ = value;
  }
  /**
   * <code>bool isMandatory = 3;</code>
   */
  private void clearIsMandatory() {

    isMandatory_ = false;
  }

  public static final int UPDATEURL_FIELD_NUMBER = 4;
  private String updateUrl_;
  /**
   * <code>string updateUrl = 4;</code>
   * @return The updateUrl.
   */
  @Override
  public String getUpdateUrl() {
    return updateUrl_;
  }
  /**
   * <code>string updateUrl = 4;</code>
   * @return The bytes for updateUrl.
   */
  @Override
  public ByteString
      getUpdateUrlBytes() {
    return ByteString.copyFromUtf8(updateUrl_);
  }
  /**
   * <code>string updateUrl = 4;</code>
   * @param value The updateUrl to set.
   */
  private void setUpdateUrl(
      String value) {
    value.getClass();

    updateUrl_ = value;
  }
  /**
   * <code>string updateUrl = 4;</code>
   */
  private void clearUpdateUrl() {

    updateUrl_ = getDefaultInstance().getUpdateUrl();
  }
  /**
   * <code>string updateUrl = 4;</code>
   * @param value The bytes for updateUrl to set.
   */
  private void setUpdateUrlBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    updateUrl_ = value.toStringUtf8();
  }

  public static final int RELEASENOTES_FIELD_NUMBER = 5;
  private String releaseNotes_;
  /**
   * <code>string releaseNotes = 5;</code>
   * @return The releaseNotes.
   */
  @Override
  public String getReleaseNotes() {
    return releaseNotes_;
  }
  /**
   * <code>string releaseNotes = 5;</code>
   * @return The bytes for releaseNotes.
   */
  @Override
  public ByteString
      getReleaseNotesBytes() {
    return ByteString.copyFromUtf8(releaseNotes_);
  }
  /**
   * <code>string releaseNotes = 5;</code>
   * @param value The releaseNotes to set.
   */
  private void setReleaseNotes(
      String value) {
    value.getClass();

    releaseNotes_ = value;
  }
  /**
   * <code>string releaseNotes = 5;</code>
   */
  private void clearReleaseNotes() {

    releaseNotes_ = getDefaultInstance().getReleaseNotes();
  }
  /**
   * <code>string releaseNotes = 5;</code>
   * @param value The bytes for releaseNotes to set.
   */
  private void setReleaseNotesBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    releaseNotes_ = value.toStringUtf8();
  }

  public static AppUpdateInfo parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static AppUpdateInfo parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AppUpdateInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static AppUpdateInfo parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AppUpdateInfo parseFrom(InputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static AppUpdateInfo parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AppUpdateInfo parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static AppUpdateInfo parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AppUpdateInfo parseFrom(CodedInputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static AppUpdateInfo parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AppUpdateInfo parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static AppUpdateInfo parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(AppUpdateInfo prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
          AppUpdateInfo, Builder> implements
      AppUpdateInfoOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
    /**
     * <code>string appVersion = 1;</code>
     * @return The appVersion.
     */
    @Override
    public String getAppVersion() {
      return instance.getAppVersion();
    }
    /**
     * <code>string appVersion = 1;</code>
     * @return The bytes for appVersion.
     */
    @Override
    public ByteString
        getAppVersionBytes() {
      return instance.getAppVersionBytes();
    }
    /**
     * <code>string appVersion = 1;</code>
     * @param value The appVersion to set.
     * @return This builder for chaining.
     */
    public Builder setAppVersion(
        String value) {
      copyOnWrite();
      instance.setAppVersion(value);
      return this;
    }
    /**
     * <code>string appVersion = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearAppVersion() {
      copyOnWrite();
      instance.clearAppVersion();
      return this;
    }
    /**
     * <code>string appVersion = 1;</code>
     * @param value The bytes for appVersion to set.
     * @return This builder for chaining.
     */
    public Builder setAppVersionBytes(
        ByteString value) {
      copyOnWrite();
      instance.setAppVersionBytes(value);
      return this;
    }

    /**
     * <code>int32 appVersionCode = 2;</code>
     * @return The appVersionCode.
     */
    @Override
    public int getAppVersionCode() {
      return instance.getAppVersionCode();
    }
    /**
     * <code>int32 appVersionCode = 2;</code>
     * @param value The appVersionCode to set.
     * @return This builder for chaining.
     */
    public Builder setAppVersionCode(int value) {
      copyOnWrite();
      instance.setAppVersionCode(value);
      return this;
    }
    /**
     * <code>int32 appVersionCode = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearAppVersionCode() {
      copyOnWrite();
      instance.clearAppVersionCode();
      return this;
    }

    /**
     * <code>bool isMandatory = 3;</code>
     * @return The isMandatory.
     */
    @Override
    public boolean getIsMandatory() {
      return instance.getIsMandatory();
    }
    /**
     * <code>bool isMandatory = 3;</code>
     * @param value The isMandatory to set.
     * @return This builder for chaining.
     */
    public Builder setIsMandatory(boolean value) {
      copyOnWrite();
      instance.setIsMandatory(value);
      return this;
    }
    /**
     * <code>bool isMandatory = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearIsMandatory() {
      copyOnWrite();
      instance.clearIsMandatory();
      return this;
    }

    /**
     * <code>string updateUrl = 4;</code>
     * @return The updateUrl.
     */
    @Override
    public String getUpdateUrl() {
      return instance.getUpdateUrl();
    }
    /**
     * <code>string updateUrl = 4;</code>
     * @return The bytes for updateUrl.
     */
    @Override
    public ByteString
        getUpdateUrlBytes() {
      return instance.getUpdateUrlBytes();
    }
    /**
     * <code>string updateUrl = 4;</code>
     * @param value The updateUrl to set.
     * @return This builder for chaining.
     */
    public Builder setUpdateUrl(
        String value) {
      copyOnWrite();
      instance.setUpdateUrl(value);
      return this;
    }
    /**
     * <code>string updateUrl = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearUpdateUrl() {
      copyOnWrite();
      instance.clearUpdateUrl();
      return this;
    }
    /**
     * <code>string updateUrl = 4;</code>
     * @param value The bytes for updateUrl to set.
     * @return This builder for chaining.
     */
    public Builder setUpdateUrlBytes(
        ByteString value) {
      copyOnWrite();
      instance.setUpdateUrlBytes(value);
      return this;
    }

    /**
     * <code>string releaseNotes = 5;</code>
     * @return The releaseNotes.
     */
    @Override
    public String getReleaseNotes() {
      return instance.getReleaseNotes();
    }
    /**
     * <code>string releaseNotes = 5;</code>
     * @return The bytes for releaseNotes.
     */
    @Override
    public ByteString
        getReleaseNotesBytes() {
      return instance.getReleaseNotesBytes();
    }
    /**
     * <code>string releaseNotes = 5;</code>
     * @param value The releaseNotes to set.
     * @return This builder for chaining.
     */
    public Builder setReleaseNotes(
        String value) {
      copyOnWrite();
      instance.setReleaseNotes(value);
      return this;
    }
    /**
     * <code>string releaseNotes = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearReleaseNotes() {
      copyOnWrite();
      instance.clearReleaseNotes();
      return this;
    }
    /**
     * <code>string releaseNotes = 5;</code>
     * @param value The bytes for releaseNotes to set.
     * @return This builder for chaining.
     */
    public Builder setReleaseNotesBytes(
        ByteString value) {
      copyOnWrite();
      instance.setReleaseNotesBytes(value);
      return this;
    }
  }
  @Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new AppUpdateInfo();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "appVersion_",
            "appVersionCode_",
            "isMandatory_",
            "updateUrl_",
            "releaseNotes_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\u0007\u0004\u0208\u0005\u0208";
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<AppUpdateInfo> parser = PARSER;
        if (parser == null) {
          synchronized (AppUpdateInfo.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<AppUpdateInfo>(DEFAULT_INSTANCE);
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


  private static final AppUpdateInfo DEFAULT_INSTANCE;
  static {
    AppUpdateInfo defaultInstance = new AppUpdateInfo();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      AppUpdateInfo.class, defaultInstance);
  }

  public static AppUpdateInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<AppUpdateInfo> PARSER;

}
