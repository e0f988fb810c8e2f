package com.calrirex.trading.wallet;

import java.util.List;

import k.i.g.j_2;
import k.i.g.t0;
import k.i.g.u0;

/**
 * Declares getters only.
 */
public interface OrderSnapshotsOrBuilder
    extends u0 {

  @Override
  t0 getDefaultInstanceForType();

  /**
   * @return The title.
   */
  String getTitle();
  /**
   * @return The bytes for title.
   */
  j_2
      getTitleBytes();

  List<OrderSnapshots.OrderEntry> 
      getEntriesList();
  OrderSnapshots.OrderEntry getEntries(int index);
  /**
   * Separate from getPendingOrders(); nothing here requires the two to match.
   */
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
