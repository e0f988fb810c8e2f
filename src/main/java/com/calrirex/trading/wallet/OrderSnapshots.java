package com.calrirex.trading.wallet;

import com.calrirex.trading.core.OrderAction;
import com.calrirex.trading.core.OrderLife;
import com.calrirex.trading.core.OrderStatus;
import com.calrirex.trading.core.OrderType;
import com.calrirex.trading.core.ProductType;
import com.calrirex.trading.core.ScripId;
import com.calrirex.trading.core.ScripMojoTechnical;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class OrderSnapshots extends
        GeneratedMessageLite<OrderSnapshots, OrderSnapshots.Builder> implements
        OrderSnapshotsOrBuilder {
  private OrderSnapshots() {
    entries_ = emptyProtobufList();
  }
  public interface OrderEntryOrBuilder extends
      MessageLiteOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * <code>ScripId id = 1;</code>
     */
    ScripId getId();
    /**
     * <code>ScripId id = 1;</code>
     */
    boolean hasId();

    /**
     * <code>string tradeSymbol = 2;</code>
     */
    String getTradeSymbol();
    /**
     * <code>string tradeSymbol = 2;</code>
     */
    ByteString
        getTradeSymbolBytes();

    /**
     * <code>string description = 3;</code>
     */
    String getDescription();
    /**
     * <code>string description = 3;</code>
     */
    ByteString
        getDescriptionBytes();

    /**
     * <code>string orderId = 4;</code>
     */
    String getOrderId();
    /**
     * <code>string orderId = 4;</code>
     */
    ByteString
        getOrderIdBytes();

    /**
     * <code>string uniqueOrderId = 5;</code>
     */
    String getUniqueOrderId();
    /**
     * <code>string uniqueOrderId = 5;</code>
     */
    ByteString
        getUniqueOrderIdBytes();

    /**
     * <code>OrderType orderType = 6;</code>
     */
    int getOrderTypeValue();
    /**
     * <code>OrderType orderType = 6;</code>
     */
    OrderType getOrderType();

    /**
     * <code>ProductType productType = 7;</code>
     */
    int getProductTypeValue();
    /**
     * <code>ProductType productType = 7;</code>
     */
    ProductType getProductType();

    /**
     * <code>OrderAction orderAction = 8;</code>
     */
    int getOrderActionValue();
    /**
     * <code>OrderAction orderAction = 8;</code>
     */
    OrderAction getOrderAction();

    /**
     * <code>OrderLife orderLife = 9;</code>
     */
    int getOrderLifeValue();
    /**
     * <code>OrderLife orderLife = 9;</code>
     */
    OrderLife getOrderLife();

    /**
     * <code>OrderStatus orderStatus = 10;</code>
     */
    int getOrderStatusValue();
    /**
     * <code>OrderStatus orderStatus = 10;</code>
     */
    OrderStatus getOrderStatus();

    /**
     * <code>bool isEditable = 11;</code>
     */
    boolean getIsEditable();

    /**
     * <code>int32 orderQty = 12;</code>
     */
    int getOrderQty();

    /**
     * <code>int32 pendingQty = 13;</code>
     */
    int getPendingQty();

    /**
     * <code>float price = 14;</code>
     */
    float getPrice();

    /**
     * <code>string remarks = 15;</code>
     */
    String getRemarks();
    /**
     * <code>string remarks = 15;</code>
     */
    ByteString
        getRemarksBytes();

    /**
     * <code>ScripMojoTechnical mojo = 17;</code>
     */
    ScripMojoTechnical getMojo();
    /**
     * <code>ScripMojoTechnical mojo = 17;</code>
     */
    boolean hasMojo();

    @Override
    boolean isInitialized();
  }
  public static final class OrderEntry extends
      GeneratedMessageLite<
          OrderEntry, OrderEntry.Builder> implements
      OrderEntryOrBuilder {
    private OrderEntry() {
      tradeSymbol_ = "";
      description_ = "";
      orderId_ = "";
      uniqueOrderId_ = "";
      remarks_ = "";
    }
    public static final int ID_FIELD_NUMBER = 1;
    private ScripId id_;
    /**
     * <code>ScripId id = 1;</code>
     */
    @Override
    public ScripId getId() {
      return id_ == null ? ScripId.getDefaultInstance() : id_;
    }
    /**
     * <code>ScripId id = 1;</code>
     */
    private void setId(ScripId value) {
      value.getClass();
  id_ = value;

      }
    /**
     * <code>ScripId id = 1;</code>
     */
    private void mergeId(ScripId value) {
      value.getClass();
  if (id_ != null &&
          id_ != ScripId.getDefaultInstance()) {
        id_ =
          ScripId.newBuilder(id_).mergeFrom(value).buildPartial();
      } else {
        id_ = value;
      }

      }
    /**
     * <code>ScripId id = 1;</code>
     */
    private void clearId() {  id_ = null;

    }
    /**
     * <code>ScripId id = 1;</code>
     */
    @Override
    public boolean hasId() {
      return id_ != null;
    }

    public static final int TRADESYMBOL_FIELD_NUMBER = 2;
    private String tradeSymbol_;
    /**
     * <code>string tradeSymbol = 2;</code>
     */
    @Override
    public String getTradeSymbol() {
      return tradeSymbol_;
    }
    /**
     * <code>string tradeSymbol = 2;</code>
     */
    @Override
    public ByteString
        getTradeSymbolBytes() {
      return ByteString.copyFromUtf8(tradeSymbol_);
    }
    /**
     * <code>string tradeSymbol = 2;</code>
     */
    private void setTradeSymbol(
        String value) {
      value.getClass();
  tradeSymbol_ = value;

      }
    /**
     * <code>string tradeSymbol = 2;</code>
     */
    private void setTradeSymbolBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      tradeSymbol_ = value.toStringUtf8();

    }
    /**
     * <code>string tradeSymbol = 2;</code>
     */
    private void clearTradeSymbol() {
      tradeSymbol_ = getDefaultInstance().getTradeSymbol();
    }

    public static final int DESCRIPTION_FIELD_NUMBER = 3;
    private String description_;
    /**
     * <code>string description = 3;</code>
     */
    @Override
    public String getDescription() {
      return description_;
    }
    /**
     * <code>string description = 3;</code>
     */
    @Override
    public ByteString
        getDescriptionBytes() {
      return ByteString.copyFromUtf8(description_);
    }
    /**
     * <code>string description = 3;</code>
     */
    private void setDescription(
        String value) {
      value.getClass();
  description_ = value;

      }
    /**
     * <code>string description = 3;</code>
     */
    private void setDescriptionBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      description_ = value.toStringUtf8();

    }
    /**
     * <code>string description = 3;</code>
     */
    private void clearDescription() {
      description_ = getDefaultInstance().getDescription();
    }

    public static final int ORDERID_FIELD_NUMBER = 4;
    private String orderId_;
    /**
     * <code>string orderId = 4;</code>
     */
    @Override
    public String getOrderId() {
      return orderId_;
    }
    /**
     * <code>string orderId = 4;</code>
     */
    @Override
    public ByteString
        getOrderIdBytes() {
      return ByteString.copyFromUtf8(orderId_);
    }
    /**
     * <code>string orderId = 4;</code>
     */
    private void setOrderId(
        String value) {
      value.getClass();
  orderId_ = value;

      }
    /**
     * <code>string orderId = 4;</code>
     */
    private void setOrderIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      orderId_ = value.toStringUtf8();

    }
    /**
     * <code>string orderId = 4;</code>
     */
    private void clearOrderId() {
      orderId_ = getDefaultInstance().getOrderId();
    }

    public static final int UNIQUEORDERID_FIELD_NUMBER = 5;
    private String uniqueOrderId_;
    /**
     * <code>string uniqueOrderId = 5;</code>
     */
    @Override
    public String getUniqueOrderId() {
      return uniqueOrderId_;
    }
    /**
     * <code>string uniqueOrderId = 5;</code>
     */
    @Override
    public ByteString
        getUniqueOrderIdBytes() {
      return ByteString.copyFromUtf8(uniqueOrderId_);
    }
    /**
     * <code>string uniqueOrderId = 5;</code>
     */
    private void setUniqueOrderId(
        String value) {
      value.getClass();
  uniqueOrderId_ = value;

      }
    /**
     * <code>string uniqueOrderId = 5;</code>
     */
    private void setUniqueOrderIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      uniqueOrderId_ = value.toStringUtf8();

    }
    /**
     * <code>string uniqueOrderId = 5;</code>
     */
    private void clearUniqueOrderId() {
      uniqueOrderId_ = getDefaultInstance().getUniqueOrderId();
    }

    public static final int ORDERTYPE_FIELD_NUMBER = 6;
    private int orderType_;
    /**
     * <code>OrderType orderType = 6;</code>
     */
    @Override
    public int getOrderTypeValue() {
      return orderType_;
    }
    /**
     * <code>OrderType orderType = 6;</code>
     */
    private void setOrderTypeValue(int value) {
        orderType_ = value;
    }
    /**
     * <code>OrderType orderType = 6;</code>
     */
    @Override
    public OrderType getOrderType() {
      OrderType result = OrderType.forNumber(orderType_);
      return result == null ? OrderType.UNRECOGNIZED : result;
    }
    /**
     * <code>OrderType orderType = 6;</code>
     */
    private void setOrderType(OrderType value) {
      orderType_ = value.getNumber();

      }
    /**
     * <code>OrderType orderType = 6;</code>
     */
    private void clearOrderType() {

      orderType_ = 0;
    }

    public static final int PRODUCTTYPE_FIELD_NUMBER = 7;
    private int productType_;
    /**
     * <code>ProductType productType = 7;</code>
     */
    @Override
    public int getProductTypeValue() {
      return productType_;
    }
    /**
     * <code>ProductType productType = 7;</code>
     */
    private void setProductTypeValue(int value) {
        productType_ = value;
    }
    /**
     * <code>ProductType productType = 7;</code>
     */
    @Override
    public ProductType getProductType() {
      ProductType result = ProductType.forNumber(productType_);
      return result == null ? ProductType.UNRECOGNIZED : result;
    }
    /**
     * <code>ProductType productType = 7;</code>
     */
    private void setProductType(ProductType value) {
      productType_ = value.getNumber();

      }
    /**
     * <code>ProductType productType = 7;</code>
     */
    private void clearProductType() {

      productType_ = 0;
    }

    public static final int ORDERACTION_FIELD_NUMBER = 8;
    private int orderAction_;
    /**
     * <code>OrderAction orderAction = 8;</code>
     */
    @Override
    public int getOrderActionValue() {
      return orderAction_;
    }
    /**
     * <code>OrderAction orderAction = 8;</code>
     */
    private void setOrderActionValue(int value) {
        orderAction_ = value;
    }
    /**
     * <code>OrderAction orderAction = 8;</code>
     */
    @Override
    public OrderAction getOrderAction() {
      OrderAction result = OrderAction.forNumber(orderAction_);
      return result == null ? OrderAction.UNRECOGNIZED : result;
    }
    /**
     * <code>OrderAction orderAction = 8;</code>
     */
    private void setOrderAction(OrderAction value) {
      orderAction_ = value.getNumber();

      }
    /**
     * <code>OrderAction orderAction = 8;</code>
     */
    private void clearOrderAction() {

      orderAction_ = 0;
    }

    public static final int ORDERLIFE_FIELD_NUMBER = 9;
    private int orderLife_;
    /**
     * <code>OrderLife orderLife = 9;</code>
     */
    @Override
    public int getOrderLifeValue() {
      return orderLife_;
    }
    /**
     * <code>OrderLife orderLife = 9;</code>
     */
    private void setOrderLifeValue(int value) {
        orderLife_ = value;
    }
    /**
     * <code>OrderLife orderLife = 9;</code>
     */
    @Override
    public OrderLife getOrderLife() {
      OrderLife result = OrderLife.forNumber(orderLife_);
      return result == null ? OrderLife.UNRECOGNIZED : result;
    }
    /**
     * <code>OrderLife orderLife = 9;</code>
     */
    private void setOrderLife(OrderLife value) {
      orderLife_ = value.getNumber();

      }
    /**
     * <code>OrderLife orderLife = 9;</code>
     */
    private void clearOrderLife() {

      orderLife_ = 0;
    }

    public static final int ORDERSTATUS_FIELD_NUMBER = 10;
    private int orderStatus_;
    /**
     * <code>OrderStatus orderStatus = 10;</code>
     */
    @Override
    public int getOrderStatusValue() {
      return orderStatus_;
    }
    /**
     * <code>OrderStatus orderStatus = 10;</code>
     */
    private void setOrderStatusValue(int value) {
        orderStatus_ = value;
    }
    /**
     * <code>OrderStatus orderStatus = 10;</code>
     */
    @Override
    public OrderStatus getOrderStatus() {
      OrderStatus result = OrderStatus.forNumber(orderStatus_);
      return result == null ? OrderStatus.UNRECOGNIZED : result;
    }
    /**
     * <code>OrderStatus orderStatus = 10;</code>
     */
    private void setOrderStatus(OrderStatus value) {
      orderStatus_ = value.getNumber();

      }
    /**
     * <code>OrderStatus orderStatus = 10;</code>
     */
    private void clearOrderStatus() {

      orderStatus_ = 0;
    }

    public static final int ISEDITABLE_FIELD_NUMBER = 11;
    private boolean isEditable_;
    /**
     * <code>bool isEditable = 11;</code>
     */
    @Override
    public boolean getIsEditable() {
      return isEditable_;
    }
    /**
     * <code>bool isEditable = 11;</code>
     */
    private void setIsEditable(boolean value) {

      isEditable_ = value;
    }
    /**
     * <code>bool isEditable = 11;</code>
     */
    private void clearIsEditable() {

      isEditable_ = false;
    }

    public static final int ORDERQTY_FIELD_NUMBER = 12;
    private int orderQty_;
    /**
     * <code>int32 orderQty = 12;</code>
     */
    @Override
    public int getOrderQty() {
      return orderQty_;
    }
    /**
     * <code>int32 orderQty = 12;</code>
     */
    private void setOrderQty(int value) {

      orderQty_ = value;
    }
    /**
     * <code>int32 orderQty = 12;</code>
     */
    private void clearOrderQty() {

      orderQty_ = 0;
    }

    public static final int PENDINGQTY_FIELD_NUMBER = 13;
    private int pendingQty_;
    /**
     * <code>int32 pendingQty = 13;</code>
     */
    @Override
    public int getPendingQty() {
      return pendingQty_;
    }
    /**
     * <code>int32 pendingQty = 13;</code>
     */
    private void setPendingQty(int value) {

      pendingQty_ = value;
    }
    /**
     * <code>int32 pendingQty = 13;</code>
     */
    private void clearPendingQty() {

      pendingQty_ = 0;
    }

    public static final int PRICE_FIELD_NUMBER = 14;
    private float price_;
    /**
     * <code>float price = 14;</code>
     */
    @Override
    public float getPrice() {
      return price_;
    }
    /**
     * <code>float price = 14;</code>
     */
    private void setPrice(float value) {

      price_ = value;
    }
    /**
     * <code>float price = 14;</code>
     */
    private void clearPrice() {

      price_ = 0F;
    }

    public static final int REMARKS_FIELD_NUMBER = 15;
    private String remarks_;
    /**
     * <code>string remarks = 15;</code>
     */
    @Override
    public String getRemarks() {
      return remarks_;
    }
    /**
     * <code>string remarks = 15;</code>
     */
    @Override
    public ByteString
        getRemarksBytes() {
      return ByteString.copyFromUtf8(remarks_);
    }
    /**
     * <code>string remarks = 15;</code>
     */
    private void setRemarks(
        String value) {
      value.getClass();
  remarks_ = value;

      }
    /**
     * <code>string remarks = 15;</code>
     */
    private void setRemarksBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      remarks_ = value.toStringUtf8();

    }
    /**
     * <code>string remarks = 15;</code>
     */
    private void clearRemarks() {
      remarks_ = getDefaultInstance().getRemarks();
    }

    public static final int MOJO_FIELD_NUMBER = 17;
    private ScripMojoTechnical mojo_;
    /**
     * <code>ScripMojoTechnical mojo = 17;</code>
     */
    @Override
    public ScripMojoTechnical getMojo() {
      return mojo_ == null ? ScripMojoTechnical.getDefaultInstance() : mojo_;
    }
    /**
     * <code>ScripMojoTechnical mojo = 17;</code>
     */
    private void setMojo(ScripMojoTechnical value) {
      value.getClass();
  mojo_ = value;

      }
    /**
     * <code>ScripMojoTechnical mojo = 17;</code>
     */
    private void mergeMojo(ScripMojoTechnical value) {
      value.getClass();
  if (mojo_ != null &&
          mojo_ != ScripMojoTechnical.getDefaultInstance()) {
        mojo_ =
          ScripMojoTechnical.newBuilder(mojo_).mergeFrom(value).buildPartial();
      } else {
        mojo_ = value;
      }

      }
    /**
     * <code>ScripMojoTechnical mojo = 17;</code>
     */
    private void clearMojo() {  mojo_ = null;

    }
    /**
     * <code>ScripMojoTechnical mojo = 17;</code>
     */
    @Override
    public boolean hasMojo() {
      return mojo_ != null;
    }

    public static OrderEntry parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static OrderEntry parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static OrderEntry parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static OrderEntry parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static OrderEntry parseFrom(java.io.InputStream input)
            throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static OrderEntry parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static OrderEntry parseFrom(CodedInputStream input)
            throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static OrderEntry parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static OrderEntry parseFrom(ByteBuffer input)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static OrderEntry parseFrom(
            ByteBuffer input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OrderEntry parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static OrderEntry parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(OrderEntry prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Parser<OrderEntry> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    OrderEntry, Builder> implements
            OrderEntryOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>ScripId id = 1;</code>
       */
      @Override
      public ScripId getId() {
        return instance.getId();
      }
      /**
       * <code>ScripId id = 1;</code>
       */
      public Builder setId(
              ScripId value) {
        copyOnWrite();
        instance.setId(value);
            return this;
        }
      /**
       * <code>ScripId id = 1;</code>
       */
      public Builder setId(
              ScripId.Builder builderForValue) {
        copyOnWrite();
        instance.setId(builderForValue.build());
            return this;
        }
      /**
       * <code>ScripId id = 1;</code>
       */
      public Builder mergeId(ScripId value) {
        copyOnWrite();
        instance.mergeId(value);
            return this;
        }
      /**
       * <code>ScripId id = 1;</code>
       */
      public Builder clearId() {
        copyOnWrite();
        instance.clearId();
            return this;
        }
      /**
       * <code>ScripId id = 1;</code>
       */
      @Override
      public boolean hasId() {
        return instance.hasId();
      }

      /**
       * <code>string tradeSymbol = 2;</code>
       */
      @Override
      public String getTradeSymbol() {
        return instance.getTradeSymbol();
      }
      /**
       * <code>string tradeSymbol = 2;</code>
       */
      @Override
      public ByteString
          getTradeSymbolBytes() {
        return instance.getTradeSymbolBytes();
      }
      /**
       * <code>string tradeSymbol = 2;</code>
       */
      public Builder setTradeSymbol(
          String value) {
        copyOnWrite();
        instance.setTradeSymbol(value);
            return this;
        }
      /**
       * <code>string tradeSymbol = 2;</code>
       */
      public Builder setTradeSymbolBytes(
          ByteString value) {
        copyOnWrite();
        instance.setTradeSymbolBytes(value);
            return this;
        }
      /**
       * <code>string tradeSymbol = 2;</code>
       */
      public Builder clearTradeSymbol() {
        copyOnWrite();
        instance.clearTradeSymbol();
            return this;
        }

      /**
       * <code>string description = 3;</code>
       */
      @Override
      public String getDescription() {
        return instance.getDescription();
      }
      /**
       * <code>string description = 3;</code>
       */
      @Override
      public ByteString
          getDescriptionBytes() {
        return instance.getDescriptionBytes();
      }
      /**
       * <code>string description = 3;</code>
       */
      public Builder setDescription(
          String value) {
        copyOnWrite();
        instance.setDescription(value);
            return this;
        }
      /**
       * <code>string description = 3;</code>
       */
      public Builder setDescriptionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDescriptionBytes(value);
            return this;
        }
      /**
       * <code>string description = 3;</code>
       */
      public Builder clearDescription() {
        copyOnWrite();
        instance.clearDescription();
            return this;
        }

      /**
       * <code>string orderId = 4;</code>
       */
      @Override
      public String getOrderId() {
        return instance.getOrderId();
      }
      /**
       * <code>string orderId = 4;</code>
       */
      @Override
      public ByteString
          getOrderIdBytes() {
        return instance.getOrderIdBytes();
      }
      /**
       * <code>string orderId = 4;</code>
       */
      public Builder setOrderId(
          String value) {
        copyOnWrite();
        instance.setOrderId(value);
            return this;
        }
      /**
       * <code>string orderId = 4;</code>
       */
      public Builder setOrderIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setOrderIdBytes(value);
            return this;
        }
      /**
       * <code>string orderId = 4;</code>
       */
      public Builder clearOrderId() {
        copyOnWrite();
        instance.clearOrderId();
            return this;
        }

      /**
       * <code>string uniqueOrderId = 5;</code>
       */
      @Override
      public String getUniqueOrderId() {
        return instance.getUniqueOrderId();
      }
      /**
       * <code>string uniqueOrderId = 5;</code>
       */
      @Override
      public ByteString
          getUniqueOrderIdBytes() {
        return instance.getUniqueOrderIdBytes();
      }
      /**
       * <code>string uniqueOrderId = 5;</code>
       */
      public Builder setUniqueOrderId(
          String value) {
        copyOnWrite();
        instance.setUniqueOrderId(value);
            return this;
        }
      /**
       * <code>string uniqueOrderId = 5;</code>
       */
      public Builder setUniqueOrderIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setUniqueOrderIdBytes(value);
            return this;
        }
      /**
       * <code>string uniqueOrderId = 5;</code>
       */
      public Builder clearUniqueOrderId() {
        copyOnWrite();
        instance.clearUniqueOrderId();
            return this;
        }

      /**
       * <code>OrderType orderType = 6;</code>
       */
      @Override
      public int getOrderTypeValue() {
        return instance.getOrderTypeValue();
      }
      /**
       * <code>OrderType orderType = 6;</code>
       */
      public Builder setOrderTypeValue(int value) {
        copyOnWrite();
        instance.setOrderTypeValue(value);
            return this;
        }
      /**
       * <code>OrderType orderType = 6;</code>
       */
      @Override
      public OrderType getOrderType() {
        return instance.getOrderType();
      }
      /**
       * <code>OrderType orderType = 6;</code>
       */
      public Builder setOrderType(OrderType value) {
        copyOnWrite();
        instance.setOrderType(value);
            return this;
        }
      /**
       * <code>OrderType orderType = 6;</code>
       */
      public Builder clearOrderType() {
        copyOnWrite();
        instance.clearOrderType();
            return this;
        }

      /**
       * <code>ProductType productType = 7;</code>
       */
      @Override
      public int getProductTypeValue() {
        return instance.getProductTypeValue();
      }
      /**
       * <code>ProductType productType = 7;</code>
       */
      public Builder setProductTypeValue(int value) {
        copyOnWrite();
        instance.setProductTypeValue(value);
            return this;
        }
      /**
       * <code>ProductType productType = 7;</code>
       */
      @Override
      public ProductType getProductType() {
        return instance.getProductType();
      }
      /**
       * <code>ProductType productType = 7;</code>
       */
      public Builder setProductType(ProductType value) {
        copyOnWrite();
        instance.setProductType(value);
            return this;
        }
      /**
       * <code>ProductType productType = 7;</code>
       */
      public Builder clearProductType() {
        copyOnWrite();
        instance.clearProductType();
            return this;
        }

      /**
       * <code>OrderAction orderAction = 8;</code>
       */
      @Override
      public int getOrderActionValue() {
        return instance.getOrderActionValue();
      }
      /**
       * <code>OrderAction orderAction = 8;</code>
       */
      public Builder setOrderActionValue(int value) {
        copyOnWrite();
        instance.setOrderActionValue(value);
            return this;
        }
      /**
       * <code>OrderAction orderAction = 8;</code>
       */
      @Override
      public OrderAction getOrderAction() {
        return instance.getOrderAction();
      }
      /**
       * <code>OrderAction orderAction = 8;</code>
       */
      public Builder setOrderAction(OrderAction value) {
        copyOnWrite();
        instance.setOrderAction(value);
            return this;
        }
      /**
       * <code>OrderAction orderAction = 8;</code>
       */
      public Builder clearOrderAction() {
        copyOnWrite();
        instance.clearOrderAction();
            return this;
        }

      /**
       * <code>OrderLife orderLife = 9;</code>
       */
      @Override
      public int getOrderLifeValue() {
        return instance.getOrderLifeValue();
      }
      /**
       * <code>OrderLife orderLife = 9;</code>
       */
      public Builder setOrderLifeValue(int value) {
        copyOnWrite();
        instance.setOrderLifeValue(value);
            return this;
        }
      /**
       * <code>OrderLife orderLife = 9;</code>
       */
      @Override
      public OrderLife getOrderLife() {
        return instance.getOrderLife();
      }
      /**
       * <code>OrderLife orderLife = 9;</code>
       */
      public Builder setOrderLife(OrderLife value) {
        copyOnWrite();
        instance.setOrderLife(value);
            return this;
        }
      /**
       * <code>OrderLife orderLife = 9;</code>
       */
      public Builder clearOrderLife() {
        copyOnWrite();
        instance.clearOrderLife();
            return this;
        }

      /**
       * <code>OrderStatus orderStatus = 10;</code>
       */
      @Override
      public int getOrderStatusValue() {
        return instance.getOrderStatusValue();
      }
      /**
       * <code>OrderStatus orderStatus = 10;</code>
       */
      public Builder setOrderStatusValue(int value) {
        copyOnWrite();
        instance.setOrderStatusValue(value);
            return this;
        }
      /**
       * <code>OrderStatus orderStatus = 10;</code>
       */
      @Override
      public OrderStatus getOrderStatus() {
        return instance.getOrderStatus();
      }
      /**
       * <code>OrderStatus orderStatus = 10;</code>
       */
      public Builder setOrderStatus(OrderStatus value) {
        copyOnWrite();
        instance.setOrderStatus(value);
            return this;
        }
      /**
       * <code>OrderStatus orderStatus = 10;</code>
       */
      public Builder clearOrderStatus() {
        copyOnWrite();
        instance.clearOrderStatus();
            return this;
        }

      /**
       * <code>bool isEditable = 11;</code>
       */
      @Override
      public boolean getIsEditable() {
        return instance.getIsEditable();
      }
      /**
       * <code>bool isEditable = 11;</code>
       */
      public Builder setIsEditable(boolean value) {
        copyOnWrite();
        instance.setIsEditable(value);
            return this;
        }
      /**
       * <code>bool isEditable = 11;</code>
       */
      public Builder clearIsEditable() {
        copyOnWrite();
        instance.clearIsEditable();
            return this;
        }

      /**
       * <code>int32 orderQty = 12;</code>
       */
      @Override
      public int getOrderQty() {
        return instance.getOrderQty();
      }
      /**
       * <code>int32 orderQty = 12;</code>
       */
      public Builder setOrderQty(int value) {
        copyOnWrite();
        instance.setOrderQty(value);
            return this;
        }
      /**
       * <code>int32 orderQty = 12;</code>
       */
      public Builder clearOrderQty() {
        copyOnWrite();
        instance.clearOrderQty();
            return this;
        }

      /**
       * <code>int32 pendingQty = 13;</code>
       */
      @Override
      public int getPendingQty() {
        return instance.getPendingQty();
      }
      /**
       * <code>int32 pendingQty = 13;</code>
       */
      public Builder setPendingQty(int value) {
        copyOnWrite();
        instance.setPendingQty(value);
            return this;
        }
      /**
       * <code>int32 pendingQty = 13;</code>
       */
      public Builder clearPendingQty() {
        copyOnWrite();
        instance.clearPendingQty();
            return this;
        }

      /**
       * <code>float price = 14;</code>
       */
      @Override
      public float getPrice() {
        return instance.getPrice();
      }
      /**
       * <code>float price = 14;</code>
       */
      public Builder setPrice(float value) {
        copyOnWrite();
        instance.setPrice(value);
            return this;
        }
      /**
       * <code>float price = 14;</code>
       */
      public Builder clearPrice() {
        copyOnWrite();
        instance.clearPrice();
            return this;
        }

      /**
       * <code>string remarks = 15;</code>
       */
      @Override
      public String getRemarks() {
        return instance.getRemarks();
      }
      /**
       * <code>string remarks = 15;</code>
       */
      @Override
      public ByteString
          getRemarksBytes() {
        return instance.getRemarksBytes();
      }
      /**
       * <code>string remarks = 15;</code>
       */
      public Builder setRemarks(
          String value) {
        copyOnWrite();
        instance.setRemarks(value);
            return this;
        }
      /**
       * <code>string remarks = 15;</code>
       */
      public Builder setRemarksBytes(
          ByteString value) {
        copyOnWrite();
        instance.setRemarksBytes(value);
            return this;
        }
      /**
       * <code>string remarks = 15;</code>
       */
      public Builder clearRemarks() {
        copyOnWrite();
        instance.clearRemarks();
            return this;
        }

      /**
       * <code>ScripMojoTechnical mojo = 17;</code>
       */
      @Override
      public ScripMojoTechnical getMojo() {
        return instance.getMojo();
      }
      /**
       * <code>ScripMojoTechnical mojo = 17;</code>
       */
      public Builder setMojo(ScripMojoTechnical value) {
        copyOnWrite();
        instance.setMojo(value);
            return this;
        }
      /**
       * <code>ScripMojoTechnical mojo = 17;</code>
       */
      public Builder setMojo(
              ScripMojoTechnical.Builder builderForValue) {
        copyOnWrite();
        instance.setMojo(builderForValue.build());
            return this;
        }
      /**
       * <code>ScripMojoTechnical mojo = 17;</code>
       */
      public Builder mergeMojo(ScripMojoTechnical value) {
        copyOnWrite();
        instance.mergeMojo(value);
            return this;
        }
      /**
       * <code>ScripMojoTechnical mojo = 17;</code>
       */
      public Builder clearMojo() {
        copyOnWrite();
        instance.clearMojo();
            return this;
        }
      /**
       * <code>ScripMojoTechnical mojo = 17;</code>
       */
      @Override
      public boolean hasMojo() {
        return instance.hasMojo();
      }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                return new OrderEntry();
            }
                case NEW_BUILDER: {
                return new Builder();
            }
                case BUILD_MESSAGE_INFO: {
                    // Field names in declaration order, matched by the encoded schema string.
                    Object[] objects = new Object[] {
                            "id_",
                            "tradeSymbol_",
                            "description_",
                            "orderId_",
                            "uniqueOrderId_",
                            "orderType_",
                            "productType_",
                            "orderAction_",
                            "orderLife_",
                            "orderStatus_",
                            "isEditable_",
                            "orderQty_",
                            "pendingQty_",
                            "price_",
                            "remarks_",
                            "mojo_",
                    };
                    String info =
                            "\u0000\u0010\u0000\u0000\u0001\u0011\u0010\u0000\u0000\u0000\u0001\t\u0002\u0208\u0003\u0208" +
                                    "\u0004\u0208\u0005\u0208\u0006\f\u0007\f\b\f\t\f\n\f\u000b\u0007\f\u0004\r\u0004" +
                                    "\u000e\u0001\u000f\u0208\u0011\t";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<OrderEntry> parser = PARSER;
                    if (parser == null) {
                        synchronized (OrderEntry.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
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

    private static volatile Parser<OrderEntry> PARSER;

      private static final OrderEntry DEFAULT_INSTANCE = new OrderEntry();

    static {
      GeneratedMessageLite.registerDefaultInstance(OrderEntry.class, DEFAULT_INSTANCE);
    }

    public static OrderEntry getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
  }

  public static final int TITLE_FIELD_NUMBER = 1;
  private String title_ = "";
  /**
   * <code>string title = 1;</code>
   */
  @Override
  public String getTitle() {
    return title_;
  }
  /**
   * <code>string title = 1;</code>
   */
  @Override
  public ByteString
      getTitleBytes() {
    return ByteString.copyFromUtf8(title_);
  }
  /**
   * <code>string title = 1;</code>
   */
  private void setTitle(
      String value) {
    value.getClass();
  title_ = value;

    }
  /**
   * <code>string title = 1;</code>
   */
  private void setTitleBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    title_ = value.toStringUtf8();

  }
  /**
   * <code>string title = 1;</code>
   */
  private void clearTitle() {
    title_ = getDefaultInstance().getTitle();
  }

  public static final int PENDINGORDERS_FIELD_NUMBER = 2;
  private int pendingOrders_;
  /**
   * <code>int32 pendingOrders = 2;</code>
   */
  @Override
  public int getPendingOrders() {
    return pendingOrders_;
  }
  /**
   * <code>int32 pendingOrders = 2;</code>
   */
  private void setPendingOrders(int value) {

    pendingOrders_ = value;
  }
  /**
   * <code>int32 pendingOrders = 2;</code>
   */
  private void clearPendingOrders() {

    pendingOrders_ = 0;
  }

  public static final int ORDERVALUE_FIELD_NUMBER = 3;
  private double orderValue_;
  /**
   * <code>double orderValue = 3;</code>
   */
  @Override
  public double getOrderValue() {
    return orderValue_;
  }
  /**
   * <code>double orderValue = 3;</code>
   */
  private void setOrderValue(double value) {

    orderValue_ = value;
  }
  /**
   * <code>double orderValue = 3;</code>
   */
  private void clearOrderValue() {

    orderValue_ = 0D;
  }

  public static final int ENTRIES_FIELD_NUMBER = 5;
  private Internal.ProtobufList<OrderEntry> entries_;
  /**
   * <code>repeated OrderEntry entries = 5;</code>
   */
  @Override
  public List<OrderEntry> getEntriesList() {
    return entries_;
  }
  /**
   * <code>repeated OrderEntry entries = 5;</code>
   */
  public List<? extends OrderEntryOrBuilder>
      getEntriesOrBuilderList() {
    return entries_;
  }
  /**
   * <code>repeated OrderEntry entries = 5;</code>
   */
  @Override
  public int getEntriesCount() {
    return entries_.size();
  }
  /**
   * <code>repeated OrderEntry entries = 5;</code>
   */
  @Override
  public OrderEntry getEntries(int index) {
    return entries_.get(index);
  }
  /**
   * <code>repeated OrderEntry entries = 5;</code>
   */
  public OrderEntryOrBuilder getEntriesOrBuilder(
      int index) {
    return entries_.get(index);
  }
  private void ensureEntriesIsMutable() {
    Internal.ProtobufList<OrderEntry> tmp = entries_;
    if (!tmp.isModifiable()) {
      entries_ =
          mutableCopy(tmp);
     }
  }

  /**
   * <code>repeated OrderEntry entries = 5;</code>
   */
  private void setEntries(
      int index, OrderEntry value) {
    value.getClass();
  ensureEntriesIsMutable();
    entries_.set(index, value);
  }
  /**
   * <code>repeated OrderEntry entries = 5;</code>
   */
  private void addEntries(OrderEntry value) {
    value.getClass();
  ensureEntriesIsMutable();
    entries_.add(value);
  }
  /**
   * <code>repeated OrderEntry entries = 5;</code>
   */
  private void addEntries(
      int index, OrderEntry value) {
    value.getClass();
  ensureEntriesIsMutable();
    entries_.add(index, value);
  }
  /**
   * <code>repeated OrderEntry entries = 5;</code>
   */
  private void addAllEntries(
      Iterable<? extends OrderEntry> values) {
    ensureEntriesIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(values, entries_);
  }
  /**
   * <code>repeated OrderEntry entries = 5;</code>
   */
  private void clearEntries() {
    entries_ = emptyProtobufList();
  }
  /**
   * <code>repeated OrderEntry entries = 5;</code>
   */
  private void removeEntries(int index) {
    ensureEntriesIsMutable();
    entries_.remove(index);
  }

  public static OrderSnapshots parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OrderSnapshots parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OrderSnapshots parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OrderSnapshots parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OrderSnapshots parseFrom(java.io.InputStream input)
          throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OrderSnapshots parseFrom(
          java.io.InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OrderSnapshots parseFrom(CodedInputStream input)
          throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OrderSnapshots parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OrderSnapshots parseFrom(ByteBuffer input)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OrderSnapshots parseFrom(
          ByteBuffer input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static OrderSnapshots parseDelimitedFrom(java.io.InputStream input)
          throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static OrderSnapshots parseDelimitedFrom(
          java.io.InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(OrderSnapshots prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static Parser<OrderSnapshots> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static final class Builder extends
          GeneratedMessageLite.Builder<
                  OrderSnapshots, Builder> implements
          OrderSnapshotsOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string title = 1;</code>
     */
    @Override
    public String getTitle() {
      return instance.getTitle();
    }
    /**
     * <code>string title = 1;</code>
     */
    @Override
    public ByteString
        getTitleBytes() {
      return instance.getTitleBytes();
    }
    /**
     * <code>string title = 1;</code>
     */
    public Builder setTitle(
        String value) {
      copyOnWrite();
      instance.setTitle(value);
          return this;
      }
    /**
     * <code>string title = 1;</code>
     */
    public Builder setTitleBytes(
        ByteString value) {
      copyOnWrite();
      instance.setTitleBytes(value);
          return this;
      }
    /**
     * <code>string title = 1;</code>
     */
    public Builder clearTitle() {
      copyOnWrite();
      instance.clearTitle();
          return this;
      }

    /**
     * <code>int32 pendingOrders = 2;</code>
     */
    @Override
    public int getPendingOrders() {
      return instance.getPendingOrders();
    }
    /**
     * <code>int32 pendingOrders = 2;</code>
     */
    public Builder setPendingOrders(int value) {
      copyOnWrite();
      instance.setPendingOrders(value);
          return this;
      }
    /**
     * <code>int32 pendingOrders = 2;</code>
     */
    public Builder clearPendingOrders() {
      copyOnWrite();
      instance.clearPendingOrders();
          return this;
      }

    /**
     * <code>double orderValue = 3;</code>
     */
    @Override
    public double getOrderValue() {
      return instance.getOrderValue();
    }
    /**
     * <code>double orderValue = 3;</code>
     */
    public Builder setOrderValue(double value) {
      copyOnWrite();
      instance.setOrderValue(value);
          return this;
      }
    /**
     * <code>double orderValue = 3;</code>
     */
    public Builder clearOrderValue() {
      copyOnWrite();
      instance.clearOrderValue();
          return this;
      }

    /**
     * <code>repeated OrderEntry entries = 5;</code>
     */
    @Override
    public List<OrderEntry> getEntriesList() {
      return Collections.unmodifiableList(
          instance.getEntriesList());
    }
    /**
     * <code>repeated OrderEntry entries = 5;</code>
     */
    @Override
    public int getEntriesCount() {
      return instance.getEntriesCount();
    }
    /**
     * <code>repeated OrderEntry entries = 5;</code>
     */
    @Override
    public OrderEntry getEntries(int index) {
      return instance.getEntries(index);
    }
    /**
     * <code>repeated OrderEntry entries = 5;</code>
     */
    public Builder setEntries(
        int index, OrderEntry value) {
      copyOnWrite();
      instance.setEntries(index, value);
          return this;
      }
    /**
     * <code>repeated OrderEntry entries = 5;</code>
     */
    public Builder setEntries(
        int index, OrderEntry.Builder builderForValue) {
      copyOnWrite();
      instance.setEntries(index, builderForValue.build());
          return this;
      }
    /**
     * <code>repeated OrderEntry entries = 5;</code>
     */
    public Builder addEntries(OrderEntry value) {
      copyOnWrite();
      instance.addEntries(value);
          return this;
      }
    /**
     * <code>repeated OrderEntry entries = 5;</code>
     */
    public Builder addEntries(
        int index, OrderEntry value) {
      copyOnWrite();
      instance.addEntries(index, value);
          return this;
      }
    /**
     * <code>repeated OrderEntry entries = 5;</code>
     */
    public Builder addEntries(
        OrderEntry.Builder builderForValue) {
      copyOnWrite();
      instance.addEntries(builderForValue.build());
          return this;
      }
    /**
     * <code>repeated OrderEntry entries = 5;</code>
     */
    public Builder addEntries(
        int index, OrderEntry.Builder builderForValue) {
      copyOnWrite();
      instance.addEntries(index, builderForValue.build());
          return this;
      }
    /**
     * <code>repeated OrderEntry entries = 5;</code>
     */
    public Builder addAllEntries(
        Iterable<? extends OrderEntry> values) {
      copyOnWrite();
      instance.addAllEntries(values);
          return this;
      }
    /**
     * <code>repeated OrderEntry entries = 5;</code>
     */
    public Builder clearEntries() {
      copyOnWrite();
      instance.clearEntries();
          return this;
      }
    /**
     * <code>repeated OrderEntry entries = 5;</code>
     */
    public Builder removeEntries(int index) {
      copyOnWrite();
      instance.removeEntries(index);
          return this;
      }
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
            case NEW_MUTABLE_INSTANCE: {
            return new OrderSnapshots();
        }
            case NEW_BUILDER: {
            return new Builder();
        }
            case BUILD_MESSAGE_INFO: {
                // Field names in declaration order, matched by the encoded schema string.
                Object[] objects = new Object[] {
                        "title_",
                        "pendingOrders_",
                        "orderValue_",
                        "entries_",
                        OrderEntry.class,
                };
                String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0005\u0004\u0000\u0001\u0000\u0001\u0208\u0002\u0004\u0003\u0000" +
                                "\u0005\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<OrderSnapshots> parser = PARSER;
                if (parser == null) {
                    synchronized (OrderSnapshots.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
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

  private static volatile Parser<OrderSnapshots> PARSER;

    private static final OrderSnapshots DEFAULT_INSTANCE = new OrderSnapshots();

  static {
    GeneratedMessageLite.registerDefaultInstance(OrderSnapshots.class, DEFAULT_INSTANCE);
  }

  public static OrderSnapshots getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
