package com.calrirex.trading.models;

import k.i.g.j_2;
import k.i.g.t0;
import k.i.g.u0;

/**
 * Implemented by both ApplicationError and its Builder, whose getters read its current working
 * copy. String fields start as "" and setters reject null.
 */
public interface ApplicationErrorOrBuilder extends
    u0 {

  @Override
  t0 getDefaultInstanceForType();

  /**
   * <code>string errorCode = 1;</code>
   * @return The errorCode.
   */
  String getErrorCode();
  /**
   * <code>string errorCode = 1;</code>
   * @return The bytes for errorCode.
   */
  j_2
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
  j_2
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
  j_2
      getMessageHiBytes();

  @Override
  boolean isInitialized();
}
