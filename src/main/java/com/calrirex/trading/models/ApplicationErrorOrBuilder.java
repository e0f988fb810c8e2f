package com.calrirex.trading.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by both ApplicationError and its Builder, whose getters read its current working
 * copy. String fields start as "" and setters reject null.
 */
public interface ApplicationErrorOrBuilder extends
    MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

  /**
   * <code>string errorCode = 1;</code>
   * @return The errorCode.
   */
  String getErrorCode();
  /**
   * <code>string errorCode = 1;</code>
   * @return The bytes for errorCode.
   */
  ByteString
      getErrorCodeBytes();

  /**
   * <code>string messageEn = 2;</code>
   * @return The messageEn.
   */
  String getMessageEn();
  /**
   * <code>string messageEn = 2;</code>
   * @return The bytes for messageEn.
   */
  ByteString
      getMessageEnBytes();

  /**
   * <code>string messageHi = 3;</code>
   * @return The messageHi.
   */
  String getMessageHi();
  /**
   * <code>string messageHi = 3;</code>
   * @return The bytes for messageHi.
   */
  ByteString
      getMessageHiBytes();

  @Override
  boolean isInitialized();
}
