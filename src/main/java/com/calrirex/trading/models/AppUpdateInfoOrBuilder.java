package com.calrirex.trading.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by both AppUpdateInfo and its Builder, so read-only code can take either. String
 * getters never return null: fields start as "" and setters reject null.
 */
public interface AppUpdateInfoOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <code>string appVersion = 1;</code>
   * @return The appVersion.
   */
  String getAppVersion();
  /**
   * <code>string appVersion = 1;</code>
   * @return The bytes for appVersion.
   */
  ByteString
      getAppVersionBytes();

  /**
   * <code>int32 appVersionCode = 2;</code>
   * @return The appVersionCode.
   */
  int getAppVersionCode();

  @Override
  MessageLite getDefaultInstanceForType();

  /**
   * <code>bool isMandatory = 3;</code>
   * @return The isMandatory.
   */
  boolean getIsMandatory();

  /**
   * <code>string updateUrl = 4;</code>
   * @return The updateUrl.
   */
  String getUpdateUrl();
  /**
   * <code>string updateUrl = 4;</code>
   * @return The bytes for updateUrl.
   */
  ByteString
      getUpdateUrlBytes();

  /**
   * <code>string releaseNotes = 5;</code>
   * @return The releaseNotes.
   */
  String getReleaseNotes();
  /**
   * <code>string releaseNotes = 5;</code>
   * @return The bytes for releaseNotes.
   */
  ByteString
      getReleaseNotesBytes();

  @Override
  boolean isInitialized();
}
