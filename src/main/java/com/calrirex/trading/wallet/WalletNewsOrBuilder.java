/*
 * Read-only view of the news message, implemented by both WalletNews and its Builder, so callers
 * read the title and entries the same way before and after building.
 */
package com.calrirex.trading.wallet;

import java.util.List;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface WalletNewsOrBuilder extends
    MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

  /**
   * @return The title.
   */
  String getTitle();

  /**
   * @return The bytes for title.
   */
  ByteString getTitleBytes();

  List<WalletNews.NewsEntry2> getEntryList();

  /**
   * Valid index runs from zero to getEntryCount() minus one.
   */
  WalletNews.NewsEntry2 getEntry(int index);

  int getEntryCount();

  @Override
  boolean isInitialized();
}
