package com.calrirex.trading.wallet;

import java.util.List;

import k.i.g.j_2;
import k.i.g.t0;
import k.i.g.u0;

/**
 * Declares getters only.
 */
public interface OpenPositionsOrBuilder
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
