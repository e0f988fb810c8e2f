package com.calrirex.trading.wallet;

import java.util.List;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by both WalletScannerNews and its Builder, so code that only reads title or entries
 * can take either; the Builder returns entries read-only.
 */
public interface WalletScannerNewsOrBuilder extends
        MessageLiteOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * <code>string title = 1;</code>
     * @return The title.
     */
    String getTitle();
    /**
     * <code>string title = 1;</code>
     * @return The bytes for title.
     */
    ByteString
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
