package com.calrirex.trading.wallet;

import java.util.List;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Declares getters only.
 */
public interface OpenPositionsOrBuilder
    extends MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

  /**
   * @return The title.
   */
  String getTitle();
  /**
   * @return The bytes for title.
   */
  ByteString
      getTitleBytes();

  List<OpenPositions.ScripEntries> 
      getEntryList();
  OpenPositions.ScripEntries getEntry(int index);
  /**
   * Separate from getPositionCount(); nothing here requires the two to match.
   */
  int getEntryCount();

  /**
   * @return The number of positions.
   */
  int getPositionCount();

  @Override
  boolean isInitialized();
}
