package com.calrirex.trading.models;

import k.i.g.j_2;
import k.i.g.t0;
import k.i.g.u0;

/**
 * Implemented by both AppUpdateInfo and its Builder, so read-only code can take either. String
 * getters never return null: fields start as "" and setters reject null.
 */
public interface AppUpdateInfoOrBuilder extends
    u0 {

  /**
   * <code>string appVersion = 1;</code>
   * @return The appVersion.
   */
  String getAppVersion();
  /**
   * <code>string appVersion = 1;</code>
   * @return The bytes for appVersion.
   */
  j_2
      getAppVersionBytes();

  /**
   * <code>int32 appVersionCode = 2;</code>
   * @return The appVersionCode.
   */
  int getAppVersionCode();

  @Override
  t0 getDefaultInstanceForType();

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
  j_2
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
  j_2
      getReleaseNotesBytes();

  @Override
  boolean isInitialized();
}
