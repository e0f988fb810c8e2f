/*
 * Read-only accessors for a protobuf-lite message with a title (as text or raw bytes), a repeated
 * list of order entries, a pending-order count and an order value, so code can read them through
 * one type.
 */
package com.calrirex.trading.wallet;

import java.util.List;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface OrderSnapshotsOrBuilder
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

  List<OrderSnapshots.OrderEntry> 
      getEntriesList();
  /**
   * Valid indexes run from zero to getEntriesCount() minus one.
   */
  OrderSnapshots.OrderEntry getEntries(int index);
  int getEntriesCount();

  /**
   * @return The pendingOrders.
   */
  int getPendingOrders();

  /**
   * @return The orderValue.
   */
  double getOrderValue();

  @Override
  boolean isInitialized();
}
