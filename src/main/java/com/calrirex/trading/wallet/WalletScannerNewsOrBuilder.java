package com.calrirex.trading.wallet;

import java.util.List;

import k.i.g.j_2;
import k.i.g.t0;
import k.i.g.u0;

/**
 * Implemented by both WalletScannerNews and its Builder, so code that only reads title or entries
 * can take either; the Builder returns entries read-only.
 */
public interface WalletScannerNewsOrBuilder extends
        u0 {

    @Override
    t0 getDefaultInstanceForType();

    /**
     * <code>string title = 1;</code>
     * @return The title.
     */
    String getTitle();
    /**
     * <code>string title = 1;</code>
     * @return The bytes for title.
     */
    j_2
    getTitleBytes();

    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    List<WalletScannerNews.ScannerEntry> 
        getEntryList();
    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    WalletScannerNews.ScannerEntry getEntry(int index);
    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    int getEntryCount();

    @Override
    boolean isInitialized();
}
