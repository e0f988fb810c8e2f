package com.calrirex.trading.wallet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Protobuf type {@code com.calrirex.trading.wallet.WalletResponse}
 */
public final class WalletResponse extends
    GeneratedMessageLite<WalletResponse, WalletResponse.Builder> implements
    WalletResponseOrBuilder {
  private WalletResponse() {
  }
  public static final int MARGIN_FIELD_NUMBER = 1;
  private WalletMargin margin_;
  /**
   * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
   */
  @Override
  public boolean hasMargin() {
    return margin_ != null;
  }
  /**
   * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
   */
  @Override
  public WalletMargin getMargin() {
    return margin_ == null ? WalletMargin.getDefaultInstance() : margin_;
  }
  /**
   * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
   */
  private void setMargin(WalletMargin value) {
    value.getClass();
  margin_ = value;
    
  }
  /**
   * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
   */
  private void clearMargin() {  margin_ = null;
    
  }
  /**
   * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
   */
  private void mergeMargin(WalletMargin value) {
    value.getClass();
  if (margin_ != null &&
        margin_ != WalletMargin.getDefaultInstance()) {
      margin_ =
        WalletMargin.newBuilder(margin_).mergeFrom(value).buildPartial();
    } else {
      margin_ = value;
    }
    
  }

  public static final int POSITIONS_FIELD_NUMBER = 2;
  private OpenPositions positions_;
  /**
   * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
   */
  @Override
  public boolean hasPositions() {
    return positions_ != null;
  }
  /**
   * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
   */
  @Override
  public OpenPositions getPositions() {
    return positions_ == null ? OpenPositions.getDefaultInstance() : positions_;
  }
  /**
   * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
   */
  private void setPositions(OpenPositions value) {
    value.getClass();
  positions_ = value;
    
  }
  /**
   * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
   */
  private void clearPositions() {  positions_ = null;
    
  }
  /**
   * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
   */
  private void mergePositions(OpenPositions value) {
    value.getClass();
  if (positions_ != null &&
        positions_ != OpenPositions.getDefaultInstance()) {
      positions_ =
        OpenPositions.newBuilder(positions_).mergeFrom(value).buildPartial();
    } else {
      positions_ = value;
    }
    
  }

  public static final int ORDERS_FIELD_NUMBER = 3;
  private OrderSnapshots orders_;
  /**
   * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
   */
  @Override
  public boolean hasOrders() {
    return orders_ != null;
  }
  /**
   * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
   */
  @Override
  public OrderSnapshots getOrders() {
    return orders_ == null ? OrderSnapshots.getDefaultInstance() : orders_;
  }
  /**
   * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
   */
  private void setOrders(OrderSnapshots value) {
    value.getClass();
  orders_ = value;
    
  }
  /**
   * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
   */
  private void clearOrders() {  orders_ = null;
    
  }
  /**
   * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
   */
  private void mergeOrders(OrderSnapshots value) {
    value.getClass();
  if (orders_ != null &&
        orders_ != OrderSnapshots.getDefaultInstance()) {
      orders_ =
        OrderSnapshots.newBuilder(orders_).mergeFrom(value).buildPartial();
    } else {
      orders_ = value;
    }
    
  }

  public static final int NEWS_FIELD_NUMBER = 4;
  private WalletNews news_;
  /**
   * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
   */
  @Override
  public boolean hasNews() {
    return news_ != null;
  }
  /**
   * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
   */
  @Override
  public WalletNews getNews() {
    return news_ == null ? WalletNews.getDefaultInstance() : news_;
  }
  /**
   * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
   */
  private void setNews(WalletNews value) {
    value.getClass();
  news_ = value;
    
  }
  /**
   * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
   */
  private void clearNews() {  news_ = null;
    
  }
  /**
   * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
   */
  private void mergeNews(WalletNews value) {
    value.getClass();
  if (news_ != null &&
        news_ != WalletNews.getDefaultInstance()) {
      news_ =
        WalletNews.newBuilder(news_).mergeFrom(value).buildPartial();
    } else {
      news_ = value;
    }
    
  }

  public static final int SCANNER_FIELD_NUMBER = 5;
  private WalletScannerNews scanner_;
  /**
   * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
   */
  @Override
  public boolean hasScanner() {
    return scanner_ != null;
  }
  /**
   * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
   */
  @Override
  public WalletScannerNews getScanner() {
    return scanner_ == null ? WalletScannerNews.getDefaultInstance() : scanner_;
  }
  /**
   * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
   */
  private void setScanner(WalletScannerNews value) {
    value.getClass();
  scanner_ = value;
    
  }
  /**
   * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
   */
  private void clearScanner() {  scanner_ = null;
    
  }
  /**
   * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
   */
  private void mergeScanner(WalletScannerNews value) {
    value.getClass();
  if (scanner_ != null &&
        scanner_ != WalletScannerNews.getDefaultInstance()) {
      scanner_ =
        WalletScannerNews.newBuilder(scanner_).mergeFrom(value).buildPartial();
    } else {
      scanner_ = value;
    }
    
  }

  public static WalletResponse parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WalletResponse parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WalletResponse parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WalletResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WalletResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WalletResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WalletResponse parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static WalletResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static WalletResponse parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static WalletResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static WalletResponse parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static WalletResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(WalletResponse prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code com.calrirex.trading.wallet.WalletResponse}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        WalletResponse, Builder> implements
      WalletResponseOrBuilder {
    // Construct using com.calrirex.trading.wallet.WalletResponse.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
     */
    @Override
    public boolean hasMargin() {
      return instance.hasMargin();
    }
    /**
     * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
     */
    @Override
    public WalletMargin getMargin() {
      return instance.getMargin();
    }
    /**
     * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
     */
    public Builder setMargin(WalletMargin value) {
      copyOnWrite();
      instance.setMargin(value);
      return this;
      }
    /**
     * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
     */
    public Builder setMargin(
        WalletMargin.Builder builderForValue) {
      copyOnWrite();
      instance.setMargin(builderForValue.build());
      return this;
    }
    /**
     * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
     */
    public Builder mergeMargin(WalletMargin value) {
      copyOnWrite();
      instance.mergeMargin(value);
      return this;
    }
    /**
     * <code>.com.calrirex.trading.wallet.WalletMargin margin = 1;</code>
     */
    public Builder clearMargin() {  copyOnWrite();
      instance.clearMargin();
      return this;
    }

    /**
     * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
     */
    @Override
    public boolean hasPositions() {
      return instance.hasPositions();
    }
    /**
     * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
     */
    @Override
    public OpenPositions getPositions() {
      return instance.getPositions();
    }
    /**
     * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
     */
    public Builder setPositions(OpenPositions value) {
      copyOnWrite();
      instance.setPositions(value);
      return this;
      }
    /**
     * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
     */
    public Builder setPositions(
        OpenPositions.Builder builderForValue) {
      copyOnWrite();
      instance.setPositions(builderForValue.build());
      return this;
    }
    /**
     * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
     */
    public Builder mergePositions(OpenPositions value) {
      copyOnWrite();
      instance.mergePositions(value);
      return this;
    }
    /**
     * <code>.com.calrirex.trading.wallet.OpenPositions positions = 2;</code>
     */
    public Builder clearPositions() {  copyOnWrite();
      instance.clearPositions();
      return this;
    }

    /**
     * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
     */
    @Override
    public boolean hasOrders() {
      return instance.hasOrders();
    }
    /**
     * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
     */
    @Override
    public OrderSnapshots getOrders() {
      return instance.getOrders();
    }
    /**
     * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
     */
    public Builder setOrders(OrderSnapshots value) {
      copyOnWrite();
      instance.setOrders(value);
      return this;
      }
    /**
     * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
     */
    public Builder setOrders(
        OrderSnapshots.Builder builderForValue) {
      copyOnWrite();
      instance.setOrders(builderForValue.build());
      return this;
    }
    /**
     * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
     */
    public Builder mergeOrders(OrderSnapshots value) {
      copyOnWrite();
      instance.mergeOrders(value);
      return this;
    }
    /**
     * <code>.com.calrirex.trading.wallet.OrderSnapshots orders = 3;</code>
     */
    public Builder clearOrders() {  copyOnWrite();
      instance.clearOrders();
      return this;
    }

    /**
     * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
     */
    @Override
    public boolean hasNews() {
      return instance.hasNews();
    }
    /**
     * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
     */
    @Override
    public WalletNews getNews() {
      return instance.getNews();
    }
    /**
     * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
     */
    public Builder setNews(WalletNews value) {
      copyOnWrite();
      instance.setNews(value);
      return this;
      }
    /**
     * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
     */
    public Builder setNews(
        WalletNews.Builder builderForValue) {
      copyOnWrite();
      instance.setNews(builderForValue.build());
      return this;
    }
    /**
     * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
     */
    public Builder mergeNews(WalletNews value) {
      copyOnWrite();
      instance.mergeNews(value);
      return this;
    }
    /**
     * <code>.com.calrirex.trading.wallet.WalletNews news = 4;</code>
     */
    public Builder clearNews() {  copyOnWrite();
      instance.clearNews();
      return this;
    }

    /**
     * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
     */
    @Override
    public boolean hasScanner() {
      return instance.hasScanner();
    }
    /**
     * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
     */
    @Override
    public WalletScannerNews getScanner() {
      return instance.getScanner();
    }
    /**
     * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
     */
    public Builder setScanner(WalletScannerNews value) {
      copyOnWrite();
      instance.setScanner(value);
      return this;
      }
    /**
     * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
     */
    public Builder setScanner(
        WalletScannerNews.Builder builderForValue) {
      copyOnWrite();
      instance.setScanner(builderForValue.build());
      return this;
    }
    /**
     * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
     */
    public Builder mergeScanner(WalletScannerNews value) {
      copyOnWrite();
      instance.mergeScanner(value);
      return this;
    }
    /**
     * <code>.com.calrirex.trading.wallet.WalletScannerNews scanner = 5;</code>
     */
    public Builder clearScanner() {  copyOnWrite();
      instance.clearScanner();
      return this;
    }
  }
  @Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new WalletResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "margin_",
            "positions_",
            "orders_",
            "news_",
            "scanner_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\t\u0002\t\u0003" +
              "\t\u0004\t\u0005\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<WalletResponse> parser = PARSER;
        if (parser == null) {
          synchronized (WalletResponse.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER = parser =
                  new DefaultInstanceBasedParser<WalletResponse>(DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final WalletResponse DEFAULT_INSTANCE;
  static {
    // New instances are implicitly initialized to their default values, so we need to do nothing.
    WalletResponse defaultInstance = new WalletResponse();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      WalletResponse.class, defaultInstance);
  }

  public static WalletResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<WalletResponse> PARSER;

  public static Parser<WalletResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
