package com.calrirex.trading.wallet;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by WalletResponse and its Builder. For any unset field, getX returns that
 * type's default instance rather than null, so only hasX tells an unset field from one set to an
 * empty message.
 */
public interface WalletResponseOrBuilder extends
    MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

  /**
   * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
   */
  boolean hasMargin();
  /**
   * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
   */
  WalletMargin getMargin();

  /**
   * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
   */
  boolean hasPositions();
  /**
   * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
   */
  OpenPositions getPositions();

  /**
   * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
   */
  boolean hasOrders();
  /**
   * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
   */
  OrderSnapshots getOrders();

  /**
   * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
   */
  boolean hasNews();
  /**
   * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
   */
  WalletNews getNews();

  /**
   * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
   */
  boolean hasScanner();
  /**
   * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
   */
  WalletScannerNews getScanner();

  @Override
  boolean isInitialized();
}
