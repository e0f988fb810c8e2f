package com.calrirex.trading.wallet;

import java.util.List;

import k.i.g.j_2;
import k.i.g.t0;
import k.i.g.u0;

/**
 * Read access shared by WalletNews and its Builder.
 */
public interface WalletNewsOrBuilder extends
    u0 {

  @Override
  t0 getDefaultInstanceForType();

  /**
   * @return The title.
   */
  String getTitle();

  /**
   * @return The bytes for title.
   */
  j_2 getTitleBytes();

  /**
   * Builder returns this list unmodifiable; change entries through Builder methods.
   */
  List<WalletNews.NewsEntry2> getEntryList();

  WalletNews.NewsEntry2 getEntry(int index);

  int getEntryCount();

  @Override
  boolean isInitialized();
}
