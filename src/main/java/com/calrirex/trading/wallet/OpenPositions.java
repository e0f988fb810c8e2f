package com.calrirex.trading.wallet;

import com.calrirex.trading.core.OrderAction;
import com.calrirex.trading.core.ProductType;
import com.calrirex.trading.core.ScripId;
import com.calrirex.trading.core.ScripMojoTechnical;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Protobuf type {@code com.calrirex.trading.wallet.OpenPositions}
 */
public final class OpenPositions extends
        GeneratedMessageLite<OpenPositions, OpenPositions.Builder> implements
        // @@protoc_insertion_point(message_implements:com.calrirex.trading.wallet.OpenPositions)
        OpenPositionsOrBuilder {
  private OpenPositions() {
    title_ = "";
    entry_ = emptyProtobufList();
  }
  public interface ScripEntriesOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.calrirex.trading.wallet.OpenPositions.ScripEntries)
      MessageLiteOrBuilder {

    /**
     * <pre>
     * Scrip symbol
     * </pre>
     *
     * <code>string symbol = 1;</code>
     *
     * @return The symbol.
     */
    String getSymbol();
    /**
     * <pre>
     * Scrip symbol
     * </pre>
     *
     * <code>string symbol = 1;</code>
     *
     * @return The bytes for symbol.
     */
    ByteString
        getSymbolBytes();

    /**
     * <pre>
     * Scrip description
     * </pre>
     *
     * <code>string description = 2;</code>
     *
     * @return The description.
     */
    String getDescription();
    /**
     * <pre>
     * Scrip description
     * </pre>
     *
     * <code>string description = 2;</code>
     *
     * @return The bytes for description.
     */
    ByteString
        getDescriptionBytes();

    /**
     * <pre>
     * identifiers
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripId id = 3;</code>
     *
     * @return Whether the id field is set.
     */
    boolean hasId();
    /**
     * <pre>
     * identifiers
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripId id = 3;</code>
     *
     * @return The id.
     */
    ScripId getId();

    /**
     * <pre>
     * multiplier
     * </pre>
     *
     * <code>int32 multiplier = 4;</code>
     *
     * @return The multiplier.
     */
    int getMultiplier();

    /**
     * <pre>
     * lotsize
     * </pre>
     *
     * <code>int32 lotSize = 5;</code>
     *
     * @return The lotSize.
     */
    int getLotSize();

    /**
     * <pre>
     * last traded price
     * </pre>
     *
     * <code>float ltp = 6;</code>
     *
     * @return The ltp.
     */
    float getLtp();

    /**
     * <pre>
     * close
     * </pre>
     *
     * <code>float close = 7;</code>
     *
     * @return The close.
     */
    float getClose();

    /**
     * <pre>
     * trading action
     * </pre>
     *
     * <code>.com.calrirex.trading.core.OrderAction action = 8;</code>
     *
     * @return The enum numeric value on the wire for action.
     */
    int getActionValue();
    /**
     * <pre>
     * trading action
     * </pre>
     *
     * <code>.com.calrirex.trading.core.OrderAction action = 8;</code>
     *
     * @return The action.
     */
    OrderAction getAction();

    /**
     * <pre>
     * product
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ProductType product = 9;</code>
     *
     * @return The enum numeric value on the wire for product.
     */
    int getProductValue();
    /**
     * <pre>
     * product
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ProductType product = 9;</code>
     *
     * @return The product.
     */
    ProductType getProduct();

    /**
     * <pre>
     * quantities
     * </pre>
     *
     * <code>int32 sellQty = 10;</code>
     *
     * @return The sellQty.
     */
    int getSellQty();

    /**
     * <code>int32 buyQty = 11;</code>
     *
     * @return The buyQty.
     */
    int getBuyQty();

    /**
     * <code>int32 netQty = 12;</code>
     *
     * @return The netQty.
     */
    int getNetQty();

    /**
     * <code>int32 preNetQty = 13;</code>
     *
     * @return The preNetQty.
     */
    int getPreNetQty();

    /**
     * <code>int32 currentDayNetQty = 14;</code>
     *
     * @return The currentDayNetQty.
     */
    int getCurrentDayNetQty();

    /**
     * <pre>
     * net price
     * </pre>
     *
     * <code>float netAvg = 15;</code>
     *
     * @return The netAvg.
     */
    float getNetAvg();

    /**
     * <code>bool isSquareOff = 16;</code>
     *
     * @return The isSquareOff.
     */
    boolean getIsSquareOff();

    /**
     * <code>float bpl = 17;</code>
     *
     * @return The bpl.
     */
    float getBpl();

    /**
     * <pre>
     * mojo technical
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
     *
     * @return Whether the mojo field is set.
     */
    boolean hasMojo();
    /**
     * <pre>
     * mojo technical
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
     *
     * @return The mojo.
     */
    ScripMojoTechnical getMojo();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  /**
   * Protobuf type {@code com.calrirex.trading.wallet.OpenPositions.ScripEntries}
   */
  public static final class ScripEntries extends
      GeneratedMessageLite<
          ScripEntries, ScripEntries.Builder> implements
      // @@protoc_insertion_point(message_implements:com.calrirex.trading.wallet.OpenPositions.ScripEntries)
      ScripEntriesOrBuilder {
    private ScripEntries() {
      symbol_ = "";
      description_ = "";
    }
    /**
     * Protobuf type {@code com.calrirex.trading.wallet.OpenPositions.ScripEntries}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
            ScripEntries, Builder> implements
        // @@protoc_insertion_point(builder_implements:com.calrirex.trading.wallet.OpenPositions.ScripEntries)
        ScripEntriesOrBuilder {
      // Construct using com.calrirex.trading.wallet.OpenPositions.ScripEntries.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * Scrip symbol
       * </pre>
       *
       * <code>string symbol = 1;</code>
       *
       * @return The symbol.
       */
      @Override
      public String getSymbol() {
        return instance.getSymbol();
      }
      /**
       * <pre>
       * Scrip symbol
       * </pre>
       *
       * <code>string symbol = 1;</code>
       *
       * @return The bytes for symbol.
       */
      @Override
      public ByteString
          getSymbolBytes() {
        return instance.getSymbolBytes();
      }
      /**
       * <pre>
       * Scrip symbol
       * </pre>
       *
       * <code>string symbol = 1;</code>
       *
       * @param value The symbol to set.
       * @return This builder for chaining.
       */
      public Builder setSymbol(
          String value) {
        copyOnWrite();
        instance.setSymbol(value);
        return this;
      }
      /**
       * <pre>
       * Scrip symbol
       * </pre>
       *
       * <code>string symbol = 1;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearSymbol() {
        copyOnWrite();
        instance.clearSymbol();
        return this;
      }
      /**
       * <pre>
       * Scrip symbol
       * </pre>
       *
       * <code>string symbol = 1;</code>
       *
       * @param value The bytes for symbol to set.
       * @return This builder for chaining.
       */
      public Builder setSymbolBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSymbolBytes(value);
        return this;
      }

      /**
       * <pre>
       * Scrip description
       * </pre>
       *
       * <code>string description = 2;</code>
       *
       * @return The description.
       */
      @Override
      public String getDescription() {
        return instance.getDescription();
      }
      /**
       * <pre>
       * Scrip description
       * </pre>
       *
       * <code>string description = 2;</code>
       *
       * @return The bytes for description.
       */
      @Override
      public ByteString
          getDescriptionBytes() {
        return instance.getDescriptionBytes();
      }
      /**
       * <pre>
       * Scrip description
       * </pre>
       *
       * <code>string description = 2;</code>
       *
       * @param value The description to set.
       * @return This builder for chaining.
       */
      public Builder setDescription(
          String value) {
        copyOnWrite();
        instance.setDescription(value);
        return this;
      }
      /**
       * <pre>
       * Scrip description
       * </pre>
       *
       * <code>string description = 2;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearDescription() {
        copyOnWrite();
        instance.clearDescription();
        return this;
      }
      /**
       * <pre>
       * Scrip description
       * </pre>
       *
       * <code>string description = 2;</code>
       *
       * @param value The bytes for description to set.
       * @return This builder for chaining.
       */
      public Builder setDescriptionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDescriptionBytes(value);
        return this;
      }

      /**
       * <pre>
       * identifiers
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ScripId id = 3;</code>
       *
       * @return Whether the id field is set.
       */
      @Override
      public boolean hasId() {
        return instance.hasId();
      }
      /**
       * <pre>
       * identifiers
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ScripId id = 3;</code>
       *
       * @return The id.
       */
      @Override
      public ScripId getId() {
        return instance.getId();
      }
      /**
       * <pre>
       * identifiers
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ScripId id = 3;</code>
       */
      public Builder setId(ScripId value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }
      /**
       * <pre>
       * identifiers
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ScripId id = 3;</code>
       */
      public Builder setId(
          ScripId.Builder builderForValue) {
        copyOnWrite();
        instance.setId(builderForValue.build());
        return this;
      }
      /**
       * <pre>
       * identifiers
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ScripId id = 3;</code>
       */
      public Builder mergeId(ScripId value) {
        copyOnWrite();
        instance.mergeId(value);
        return this;
      }

      /**
       * <pre>
       * multiplier
       * </pre>
       *
       * <code>int32 multiplier = 4;</code>
       *
       * @return The multiplier.
       */
      @Override
      public int getMultiplier() {
        return instance.getMultiplier();
      }
      /**
       * <pre>
       * multiplier
       * </pre>
       *
       * <code>int32 multiplier = 4;</code>
       *
       * @param value The multiplier to set.
       * @return This builder for chaining.
       */
      public Builder setMultiplier(int value) {
        copyOnWrite();
        instance.setMultiplier(value);
        return this;
      }
      /**
       * <pre>
       * multiplier
       * </pre>
       *
       * <code>int32 multiplier = 4;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearMultiplier() {
        copyOnWrite();
        instance.clearMultiplier();
        return this;
      }

      /**
       * <pre>
       * lotsize
       * </pre>
       *
       * <code>int32 lotSize = 5;</code>
       *
       * @return The lotSize.
       */
      @Override
      public int getLotSize() {
        return instance.getLotSize();
      }
      /**
       * <pre>
       * lotsize
       * </pre>
       *
       * <code>int32 lotSize = 5;</code>
       *
       * @param value The lotSize to set.
       * @return This builder for chaining.
       */
      public Builder setLotSize(int value) {
        copyOnWrite();
        instance.setLotSize(value);
        return this;
      }
      /**
       * <pre>
       * lotsize
       * </pre>
       *
       * <code>int32 lotSize = 5;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearLotSize() {
        copyOnWrite();
        instance.clearLotSize();
        return this;
      }

      /**
       * <pre>
       * last traded price
       * </pre>
       *
       * <code>float ltp = 6;</code>
       *
       * @return The ltp.
       */
      @Override
      public float getLtp() {
        return instance.getLtp();
      }
      /**
       * <pre>
       * last traded price
       * </pre>
       *
       * <code>float ltp = 6;</code>
       *
       * @param value The ltp to set.
       * @return This builder for chaining.
       */
      public Builder setLtp(float value) {
        copyOnWrite();
        instance.setLtp(value);
        return this;
      }
      /**
       * <pre>
       * last traded price
       * </pre>
       *
       * <code>float ltp = 6;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearLtp() {
        copyOnWrite();
        instance.clearLtp();
        return this;
      }

      /**
       * <pre>
       * close
       * </pre>
       *
       * <code>float close = 7;</code>
       *
       * @return The close.
       */
      @Override
      public float getClose() {
        return instance.getClose();
      }
      /**
       * <pre>
       * close
       * </pre>
       *
       * <code>float close = 7;</code>
       *
       * @param value The close to set.
       * @return This builder for chaining.
       */
      public Builder setClose(float value) {
        copyOnWrite();
        instance.setClose(value);
        return this;
      }
      /**
       * <pre>
       * close
       * </pre>
       *
       * <code>float close = 7;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearClose() {
        copyOnWrite();
        instance.clearClose();
        return this;
      }

      /**
       * <pre>
       * trading action
       * </pre>
       *
       * <code>.com.calrirex.trading.core.OrderAction action = 8;</code>
       *
       * @return The enum numeric value on the wire for action.
       */
      @Override
      public int getActionValue() {
        return instance.getActionValue();
      }
      /**
       * <pre>
       * trading action
       * </pre>
       *
       * <code>.com.calrirex.trading.core.OrderAction action = 8;</code>
       *
       * @param value The enum numeric value on the wire for action to set.
       * @return This builder for chaining.
       */
      public Builder setActionValue(int value) {
        copyOnWrite();
        instance.setActionValue(value);
        return this;
      }
      /**
       * <pre>
       * trading action
       * </pre>
       *
       * <code>.com.calrirex.trading.core.OrderAction action = 8;</code>
       *
       * @return The action.
       */
      @Override
      public OrderAction getAction() {
        return instance.getAction();
      }
      /**
       * <pre>
       * trading action
       * </pre>
       *
       * <code>.com.calrirex.trading.core.OrderAction action = 8;</code>
       *
       * @param value The action to set.
       * @return This builder for chaining.
       */
      public Builder setAction(OrderAction value) {
        copyOnWrite();
        instance.setAction(value);
        return this;
      }
      /**
       * <pre>
       * trading action
       * </pre>
       *
       * <code>.com.calrirex.trading.core.OrderAction action = 8;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearAction() {
        copyOnWrite();
        instance.clearAction();
        return this;
      }

      /**
       * <pre>
       * product
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ProductType product = 9;</code>
       *
       * @return The enum numeric value on the wire for product.
       */
      @Override
      public int getProductValue() {
        return instance.getProductValue();
      }
      /**
       * <pre>
       * product
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ProductType product = 9;</code>
       *
       * @param value The enum numeric value on the wire for product to set.
       * @return This builder for chaining.
       */
      public Builder setProductValue(int value) {
        copyOnWrite();
        instance.setProductValue(value);
        return this;
      }
      /**
       * <pre>
       * product
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ProductType product = 9;</code>
       *
       * @return The product.
       */
      @Override
      public ProductType getProduct() {
        return instance.getProduct();
      }
      /**
       * <pre>
       * product
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ProductType product = 9;</code>
       *
       * @param value The product to set.
       * @return This builder for chaining.
       */
      public Builder setProduct(ProductType value) {
        copyOnWrite();
        instance.setProduct(value);
        return this;
      }
      /**
       * <pre>
       * product
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ProductType product = 9;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearProduct() {
        copyOnWrite();
        instance.clearProduct();
        return this;
      }

      /**
       * <pre>
       * quantities
       * </pre>
       *
       * <code>int32 sellQty = 10;</code>
       *
       * @return The sellQty.
       */
      @Override
      public int getSellQty() {
        return instance.getSellQty();
      }
      /**
       * <pre>
       * quantities
       * </pre>
       *
       * <code>int32 sellQty = 10;</code>
       *
       * @param value The sellQty to set.
       * @return This builder for chaining.
       */
      public Builder setSellQty(int value) {
        copyOnWrite();
        instance.setSellQty(value);
        return this;
      }
      /**
       * <pre>
       * quantities
       * </pre>
       *
       * <code>int32 sellQty = 10;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearSellQty() {
        copyOnWrite();
        instance.clearSellQty();
        return this;
      }

      /**
       * <code>int32 buyQty = 11;</code>
       *
       * @return The buyQty.
       */
      @Override
      public int getBuyQty() {
        return instance.getBuyQty();
      }
      /**
       * <code>int32 buyQty = 11;</code>
       *
       * @param value The buyQty to set.
       * @return This builder for chaining.
       */
      public Builder setBuyQty(int value) {
        copyOnWrite();
        instance.setBuyQty(value);
        return this;
      }
      /**
       * <code>int32 buyQty = 11;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearBuyQty() {
        copyOnWrite();
        instance.clearBuyQty();
        return this;
      }

      /**
       * <code>int32 netQty = 12;</code>
       *
       * @return The netQty.
       */
      @Override
      public int getNetQty() {
        return instance.getNetQty();
      }
      /**
       * <code>int32 netQty = 12;</code>
       *
       * @param value The netQty to set.
       * @return This builder for chaining.
       */
      public Builder setNetQty(int value) {
        copyOnWrite();
        instance.setNetQty(value);
        return this;
      }
      /**
       * <code>int32 netQty = 12;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearNetQty() {
        copyOnWrite();
        instance.clearNetQty();
        return this;
      }

      /**
       * <code>int32 preNetQty = 13;</code>
       *
       * @return The preNetQty.
       */
      @Override
      public int getPreNetQty() {
        return instance.getPreNetQty();
      }
      /**
       * <code>int32 preNetQty = 13;</code>
       *
       * @param value The preNetQty to set.
       * @return This builder for chaining.
       */
      public Builder setPreNetQty(int value) {
        copyOnWrite();
        instance.setPreNetQty(value);
        return this;
      }
      /**
       * <code>int32 preNetQty = 13;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearPreNetQty() {
        copyOnWrite();
        instance.clearPreNetQty();
        return this;
      }

      /**
       * <code>int32 currentDayNetQty = 14;</code>
       *
       * @return The currentDayNetQty.
       */
      @Override
      public int getCurrentDayNetQty() {
        return instance.getCurrentDayNetQty();
      }
      /**
       * <code>int32 currentDayNetQty = 14;</code>
       *
       * @param value The currentDayNetQty to set.
       * @return This builder for chaining.
       */
      public Builder setCurrentDayNetQty(int value) {
        copyOnWrite();
        instance.setCurrentDayNetQty(value);
        return this;
      }
      /**
       * <code>int32 currentDayNetQty = 14;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearCurrentDayNetQty() {
        copyOnWrite();
        instance.clearCurrentDayNetQty();
        return this;
      }

      /**
       * <pre>
       * net price
       * </pre>
       *
       * <code>float netAvg = 15;</code>
       *
       * @return The netAvg.
       */
      @Override
      public float getNetAvg() {
        return instance.getNetAvg();
      }
      /**
       * <pre>
       * net price
       * </pre>
       *
       * <code>float netAvg = 15;</code>
       *
       * @param value The netAvg to set.
       * @return This builder for chaining.
       */
      public Builder setNetAvg(float value) {
        copyOnWrite();
        instance.setNetAvg(value);
        return this;
      }
      /**
       * <pre>
       * net price
       * </pre>
       *
       * <code>float netAvg = 15;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearNetAvg() {
        copyOnWrite();
        instance.clearNetAvg();
        return this;
      }

      /**
       * <code>bool isSquareOff = 16;</code>
       *
       * @return The isSquareOff.
       */
      @Override
      public boolean getIsSquareOff() {
        return instance.getIsSquareOff();
      }
      /**
       * <code>bool isSquareOff = 16;</code>
       *
       * @param value The isSquareOff to set.
       * @return This builder for chaining.
       */
      public Builder setIsSquareOff(boolean value) {
        copyOnWrite();
        instance.setIsSquareOff(value);
        return this;
      }
      /**
       * <code>bool isSquareOff = 16;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearIsSquareOff() {
        copyOnWrite();
        instance.clearIsSquareOff();
        return this;
      }

      /**
       * <code>float bpl = 17;</code>
       *
       * @return The bpl.
       */
      @Override
      public float getBpl() {
        return instance.getBpl();
      }
      /**
       * <code>float bpl = 17;</code>
       *
       * @param value The bpl to set.
       * @return This builder for chaining.
       */
      public Builder setBpl(float value) {
        copyOnWrite();
        instance.setBpl(value);
        return this;
      }
      /**
       * <code>float bpl = 17;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearBpl() {
        copyOnWrite();
        instance.clearBpl();
        return this;
      }

      /**
       * <pre>
       * mojo technical
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
       *
       * @return Whether the mojo field is set.
       */
      @Override
      public boolean hasMojo() {
        return instance.hasMojo();
      }
      /**
       * <pre>
       * mojo technical
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
       *
       * @return The mojo.
       */
      @Override
      public ScripMojoTechnical getMojo() {
        return instance.getMojo();
      }
      /**
       * <pre>
       * mojo technical
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
       */
      public Builder setMojo(ScripMojoTechnical value) {
        copyOnWrite();
        instance.setMojo(value);
        return this;
      }
      /**
       * <pre>
       * mojo technical
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
       */
      public Builder setMojo(
          ScripMojoTechnical.Builder builderForValue) {
        copyOnWrite();
        instance.setMojo(builderForValue.build());
        return this;
      }
      /**
       * <pre>
       * mojo technical
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
       */
      public Builder mergeMojo(ScripMojoTechnical value) {
        copyOnWrite();
        instance.mergeMojo(value);
        return this;
      }
      /**
       * <pre>
       * mojo technical
       * </pre>
       *
       * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
       */
      public Builder clearMojo() {
        copyOnWrite();
        instance.clearMojo();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:com.calrirex.trading.wallet.OpenPositions.ScripEntries)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ScripEntries();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "symbol_",
            "description_",
            "id_",
            "multiplier_",
            "lotSize_",
            "ltp_",
            "close_",
            "action_",
            "product_",
            "sellQty_",
            "buyQty_",
            "netQty_",
            "preNetQty_",
            "currentDayNetQty_",
            "netAvg_",
            "isSquareOff_",
            "bpl_",
            "mojo_",
          };
          String info =
              "\u0000\u0012\u0000\u0000\u0001\u0013\u0012\u0000\u0000\u0000\u0001\u0208\u0002"
              + "\u0208\u0003\t\u0004\u0004\u0005\u0004\u0006\u0001\u0007\u0001\b\f\t\f\n\u0004"
              + "\u000b\u0004\f\u0004\r\u0004\u000e\u0004\u000f\u0001\u0010\u0007\u0011\u0001"
              + "\u0013\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ScripEntries> parser = PARSER;
          if (parser == null) {
            synchronized (ScripEntries.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ScripEntries>(
                        DEFAULT_INSTANCE);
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
    public static final int SYMBOL_FIELD_NUMBER = 1;
    private String symbol_;
    /**
     * <pre>
     * Scrip symbol
     * </pre>
     *
     * <code>string symbol = 1;</code>
     *
     * @return The symbol.
     */
    @Override
    public String getSymbol() {
      return symbol_;
    }
    /**
     * <pre>
     * Scrip symbol
     * </pre>
     *
     * <code>string symbol = 1;</code>
     *
     * @return The bytes for symbol.
     */
    @Override
    public ByteString
        getSymbolBytes() {
      return ByteString.copyFromUtf8(symbol_);
    }
    /**
     * <pre>
     * Scrip symbol
     * </pre>
     *
     * <code>string symbol = 1;</code>
     *
     * @param value The symbol to set.
     */
    private void setSymbol(
        String value) {
      value.getClass();
  
      symbol_ = value;
    }
    /**
     * <pre>
     * Scrip symbol
     * </pre>
     *
     * <code>string symbol = 1;</code>
     */
    private void clearSymbol() {
      
      symbol_ = getDefaultInstance().getSymbol();
    }
    /**
     * <pre>
     * Scrip symbol
     * </pre>
     *
     * <code>string symbol = 1;</code>
     *
     * @param value The bytes for symbol to set.
     */
    private void setSymbolBytes(
        ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      symbol_ = value.toStringUtf8();
      
    }

    public static final int DESCRIPTION_FIELD_NUMBER = 2;
    private String description_;
    /**
     * <pre>
     * Scrip description
     * </pre>
     *
     * <code>string description = 2;</code>
     *
     * @return The description.
     */
    @Override
    public String getDescription() {
      return description_;
    }
    /**
     * <pre>
     * Scrip description
     * </pre>
     *
     * <code>string description = 2;</code>
     *
     * @return The bytes for description.
     */
    @Override
    public ByteString
        getDescriptionBytes() {
      return ByteString.copyFromUtf8(description_);
    }
    /**
     * <pre>
     * Scrip description
     * </pre>
     *
     * <code>string description = 2;</code>
     *
     * @param value The description to set.
     */
    private void setDescription(
        String value) {
      value.getClass();
  
      description_ = value;
    }
    /**
     * <pre>
     * Scrip description
     * </pre>
     *
     * <code>string description = 2;</code>
     */
    private void clearDescription() {
      
      description_ = getDefaultInstance().getDescription();
    }
    /**
     * <pre>
     * Scrip description
     * </pre>
     *
     * <code>string description = 2;</code>
     *
     * @param value The bytes for description to set.
     */
    private void setDescriptionBytes(
        ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      description_ = value.toStringUtf8();
      
    }

    public static final int ID_FIELD_NUMBER = 3;
    private ScripId id_;
    /**
     * <pre>
     * identifiers
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripId id = 3;</code>
     *
     * @return Whether the id field is set.
     */
    @Override
    public boolean hasId() {
      return id_ != null;
    }
    /**
     * <pre>
     * identifiers
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripId id = 3;</code>
     *
     * @return The id.
     */
    @Override
    public ScripId getId() {
      return id_ == null ? ScripId.getDefaultInstance() : id_;
    }
    /**
     * <pre>
     * identifiers
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripId id = 3;</code>
     */
    private void setId(ScripId value) {
      value.getClass();
      id_ = value;
      
    }
    /**
     * <pre>
     * identifiers
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripId id = 3;</code>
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
     * <pre>
     * identifiers
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripId id = 3;</code>
     */
    private void clearId() {  id_ = null;
      
    }

    public static final int MULTIPLIER_FIELD_NUMBER = 4;
    private int multiplier_;
    /**
     * <pre>
     * multiplier
     * </pre>
     *
     * <code>int32 multiplier = 4;</code>
     * @return The multiplier.
     */
    @Override
    public int getMultiplier() {
      return multiplier_;
    }
    /**
     * <pre>
     * multiplier
     * </pre>
     *
     * <code>int32 multiplier = 4;</code>
     * @param value The multiplier to set.
     */
    private void setMultiplier(int value) {

      multiplier_ = value;
    }
    /**
     * <pre>
     * multiplier
     * </pre>
     *
     * <code>int32 multiplier = 4;</code>
     */
    private void clearMultiplier() {

      multiplier_ = 0;
    }

    public static final int LOTSIZE_FIELD_NUMBER = 5;
    private int lotSize_;
    /**
     * <pre>
     * lotsize
     * </pre>
     *
     * <code>int32 lotSize = 5;</code>
     * @return The lotSize.
     */
    @Override
    public int getLotSize() {
      return lotSize_;
    }
    /**
     * <pre>
     * lotsize
     * </pre>
     *
     * <code>int32 lotSize = 5;</code>
     * @param value The lotSize to set.
     */
    private void setLotSize(int value) {

      lotSize_ = value;
    }
    /**
     * <pre>
     * lotsize
     * </pre>
     *
     * <code>int32 lotSize = 5;</code>
     */
    private void clearLotSize() {

      lotSize_ = 0;
    }

    public static final int LTP_FIELD_NUMBER = 6;
    private float ltp_;
    /**
     * <pre>
     * last traded price
     * </pre>
     *
     * <code>float ltp = 6;</code>
     * @return The ltp.
     */
    @Override
    public float getLtp() {
      return ltp_;
    }
    /**
     * <pre>
     * last traded price
     * </pre>
     *
     * <code>float ltp = 6;</code>
     * @param value The ltp to set.
     */
    private void setLtp(float value) {

      ltp_ = value;
    }
    /**
     * <pre>
     * last traded price
     * </pre>
     *
     * <code>float ltp = 6;</code>
     */
    private void clearLtp() {

      ltp_ = 0F;
    }

    public static final int CLOSE_FIELD_NUMBER = 7;
    private float close_;
    /**
     * <pre>
     * close
     * </pre>
     *
     * <code>float close = 7;</code>
     * @return The close.
     */
    @Override
    public float getClose() {
      return close_;
    }
    /**
     * <pre>
     * close
     * </pre>
     *
     * <code>float close = 7;</code>
     * @param value The close to set.
     */
    private void setClose(float value) {

      close_ = value;
    }
    /**
     * <pre>
     * close
     * </pre>
     *
     * <code>float close = 7;</code>
     */
    private void clearClose() {

      close_ = 0F;
    }

    public static final int ACTION_FIELD_NUMBER = 8;
    private int action_;
    /**
     * <pre>
     * trading action
     * </pre>
     *
     * <code>.com.calrirex.trading.core.OrderAction action = 8;</code>
     * @return The enum numeric value on the wire for action.
     */
    @Override
    public int getActionValue() {
      return action_;
    }
    /**
     * <pre>
     * trading action
     * </pre>
     *
     * <code>.com.calrirex.trading.core.OrderAction action = 8;</code>
     * @return The action.
     */
    @Override
    public OrderAction getAction() {
      OrderAction result = OrderAction.forNumber(action_);
      return result == null ? OrderAction.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * trading action
     * </pre>
     *
     * <code>.com.calrirex.trading.core.OrderAction action = 8;</code>
     * @param value The enum numeric value on the wire for action to set.
     */
    private void setActionValue(int value) {
      action_ = value;
    }
    /**
     * <pre>
     * trading action
     * </pre>
     *
     * <code>.com.calrirex.trading.core.OrderAction action = 8;</code>
     * @param value The action to set.
     */
    private void setAction(OrderAction value) {
      action_ = value.getNumber();
      
    }
    /**
     * <pre>
     * trading action
     * </pre>
     *
     * <code>.com.calrirex.trading.core.OrderAction action = 8;</code>
     */
    private void clearAction() {

      action_ = 0;
    }

    public static final int PRODUCT_FIELD_NUMBER = 9;
    private int product_;
    /**
     * <pre>
     * product
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ProductType product = 9;</code>
     * @return The enum numeric value on the wire for product.
     */
    @Override
    public int getProductValue() {
      return product_;
    }
    /**
     * <pre>
     * product
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ProductType product = 9;</code>
     * @return The product.
     */
    @Override
    public ProductType getProduct() {
      ProductType result = ProductType.forNumber(product_);
      return result == null ? ProductType.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * product
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ProductType product = 9;</code>
     * @param value The enum numeric value on the wire for product to set.
     */
    private void setProductValue(int value) {
      product_ = value;
    }
    /**
     * <pre>
     * product
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ProductType product = 9;</code>
     * @param value The product to set.
     */
    private void setProduct(ProductType value) {
      product_ = value.getNumber();
      
    }
    /**
     * <pre>
     * product
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ProductType product = 9;</code>
     */
    private void clearProduct() {

      product_ = 0;
    }

    public static final int SELLQTY_FIELD_NUMBER = 10;
    private int sellQty_;
    /**
     * <pre>
     * quantities
     * </pre>
     *
     * <code>int32 sellQty = 10;</code>
     * @return The sellQty.
     */
    @Override
    public int getSellQty() {
      return sellQty_;
    }
    /**
     * <pre>
     * quantities
     * </pre>
     *
     * <code>int32 sellQty = 10;</code>
     * @param value The sellQty to set.
     */
    private void setSellQty(int value) {

      sellQty_ = value;
    }
    /**
     * <pre>
     * quantities
     * </pre>
     *
     * <code>int32 sellQty = 10;</code>
     */
    private void clearSellQty() {

      sellQty_ = 0;
    }

    public static final int BUYQTY_FIELD_NUMBER = 11;
    private int buyQty_;
    /**
     * <code>int32 buyQty = 11;</code>
     * @return The buyQty.
     */
    @Override
    public int getBuyQty() {
      return buyQty_;
    }
    /**
     * <code>int32 buyQty = 11;</code>
     * @param value The buyQty to set.
     */
    private void setBuyQty(int value) {

      buyQty_ = value;
    }
    /**
     * <code>int32 buyQty = 11;</code>
     */
    private void clearBuyQty() {

      buyQty_ = 0;
    }

    public static final int NETQTY_FIELD_NUMBER = 12;
    private int netQty_;
    /**
     * <code>int32 netQty = 12;</code>
     * @return The netQty.
     */
    @Override
    public int getNetQty() {
      return netQty_;
    }
    /**
     * <code>int32 netQty = 12;</code>
     * @param value The netQty to set.
     */
    private void setNetQty(int value) {

      netQty_ = value;
    }
    /**
     * <code>int32 netQty = 12;</code>
     */
    private void clearNetQty() {

      netQty_ = 0;
    }

    public static final int PRENETQTY_FIELD_NUMBER = 13;
    private int preNetQty_;
    /**
     * <code>int32 preNetQty = 13;</code>
     * @return The preNetQty.
     */
    @Override
    public int getPreNetQty() {
      return preNetQty_;
    }
    /**
     * <code>int32 preNetQty = 13;</code>
     * @param value The preNetQty to set.
     */
    private void setPreNetQty(int value) {

      preNetQty_ = value;
    }
    /**
     * <code>int32 preNetQty = 13;</code>
     */
    private void clearPreNetQty() {

      preNetQty_ = 0;
    }

    public static final int CURRENTDAYNETQTY_FIELD_NUMBER = 14;
    private int currentDayNetQty_;
    /**
     * <code>int32 currentDayNetQty = 14;</code>
     * @return The currentDayNetQty.
     */
    @Override
    public int getCurrentDayNetQty() {
      return currentDayNetQty_;
    }
    /**
     * <code>int32 currentDayNetQty = 14;</code>
     * @param value The currentDayNetQty to set.
     */
    private void setCurrentDayNetQty(int value) {

      currentDayNetQty_ = value;
    }
    /**
     * <code>int32 currentDayNetQty = 14;</code>
     */
    private void clearCurrentDayNetQty() {

      currentDayNetQty_ = 0;
    }

    public static final int NETAVG_FIELD_NUMBER = 15;
    private float netAvg_;
    /**
     * <pre>
     * net price
     * </pre>
     *
     * <code>float netAvg = 15;</code>
     * @return The netAvg.
     */
    @Override
    public float getNetAvg() {
      return netAvg_;
    }
    /**
     * <pre>
     * net price
     * </pre>
     *
     * <code>float netAvg = 15;</code>
     * @param value The netAvg to set.
     */
    private void setNetAvg(float value) {

      netAvg_ = value;
    }
    /**
     * <pre>
     * net price
     * </pre>
     *
     * <code>float netAvg = 15;</code>
     */
    private void clearNetAvg() {

      netAvg_ = 0F;
    }

    public static final int ISSQUAREOFF_FIELD_NUMBER = 16;
    private boolean isSquareOff_;
    /**
     * <code>bool isSquareOff = 16;</code>
     * @return The isSquareOff.
     */
    @Override
    public boolean getIsSquareOff() {
      return isSquareOff_;
    }
    /**
     * <code>bool isSquareOff = 16;</code>
     * @param value The isSquareOff to set.
     */
    private void setIsSquareOff(boolean value) {

      isSquareOff_ = value;
    }
    /**
     * <code>bool isSquareOff = 16;</code>
     */
    private void clearIsSquareOff() {

      isSquareOff_ = false;
    }

    public static final int BPL_FIELD_NUMBER = 17;
    private float bpl_;
    /**
     * <code>float bpl = 17;</code>
     * @return The bpl.
     */
    @Override
    public float getBpl() {
      return bpl_;
    }
    /**
     * <code>float bpl = 17;</code>
     * @param value The bpl to set.
     */
    private void setBpl(float value) {

      bpl_ = value;
    }
    /**
     * <code>float bpl = 17;</code>
     */
    private void clearBpl() {

      bpl_ = 0F;
    }

    public static final int MOJO_FIELD_NUMBER = 19;
    private ScripMojoTechnical mojo_;
    /**
     * <pre>
     * mojo technical
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
     *
     * @return Whether the mojo field is set.
     */
    @Override
    public boolean hasMojo() {
      return mojo_ != null;
    }
    /**
     * <pre>
     * mojo technical
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
     *
     * @return The mojo.
     */
    @Override
    public ScripMojoTechnical getMojo() {
      return mojo_ == null ? ScripMojoTechnical.getDefaultInstance() : mojo_;
    }
    /**
     * <pre>
     * mojo technical
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
     */
    private void setMojo(ScripMojoTechnical value) {
      value.getClass();
      mojo_ = value;
      
    }
    /**
     * <pre>
     * mojo technical
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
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
     * <pre>
     * mojo technical
     * </pre>
     *
     * <code>.com.calrirex.trading.core.ScripMojoTechnical mojo = 19;</code>
     */
    private void clearMojo() {  mojo_ = null;
      
    }

    public static ScripEntries getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<ScripEntries> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // @@protoc_insertion_point(class_scope:com.calrirex.trading.wallet.OpenPositions.ScripEntries)
    private static final ScripEntries DEFAULT_INSTANCE;
    private static volatile Parser<ScripEntries> PARSER;
    static {
      ScripEntries defaultInstance = new ScripEntries();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ScripEntries.class, defaultInstance);
    }

    public static ScripEntries parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ScripEntries parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ScripEntries parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ScripEntries parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ScripEntries parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ScripEntries parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ScripEntries parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ScripEntries parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ScripEntries parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ScripEntries parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ScripEntries parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ScripEntries parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ScripEntries prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

  }
  /**
   * Protobuf type {@code com.calrirex.trading.wallet.OpenPositions}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
          OpenPositions, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.calrirex.trading.wallet.OpenPositions)
      OpenPositionsOrBuilder {
    // Construct using com.calrirex.trading.wallet.OpenPositions.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string title = 1;</code>
     *
     * @return The title.
     */
    @Override
    public String getTitle() {
      return instance.getTitle();
    }
    /**
     * <code>string title = 1;</code>
     *
     * @return The bytes for title.
     */
    @Override
    public ByteString
        getTitleBytes() {
      return instance.getTitleBytes();
    }
    /**
     * <code>string title = 1;</code>
     *
     * @param value The title to set.
     * @return This builder for chaining.
     */
    public Builder setTitle(
        String value) {
      copyOnWrite();
      instance.setTitle(value);
      return this;
    }
    /**
     * <code>string title = 1;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearTitle() {
      copyOnWrite();
      instance.clearTitle();
      return this;
    }
    /**
     * <code>string title = 1;</code>
     *
     * @param value The bytes for title to set.
     * @return This builder for chaining.
     */
    public Builder setTitleBytes(
        ByteString value) {
      copyOnWrite();
      instance.setTitleBytes(value);
      return this;
    }

    /**
     * <pre>
     * count of all positions
     * </pre>
     *
     * <code>int32 positionCount = 2;</code>
     *
     * @return The positionCount.
     */
    @Override
    public int getPositionCount() {
      return instance.getPositionCount();
    }
    /**
     * <pre>
     * count of all positions
     * </pre>
     *
     * <code>int32 positionCount = 2;</code>
     *
     * @param value The positionCount to set.
     * @return This builder for chaining.
     */
    public Builder setPositionCount(int value) {
      copyOnWrite();
      instance.setPositionCount(value);
      return this;
    }
    /**
     * <pre>
     * count of all positions
     * </pre>
     *
     * <code>int32 positionCount = 2;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearPositionCount() {
      copyOnWrite();
      instance.clearPositionCount();
      return this;
    }

    /**
     * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
     */
    @Override
    public java.util.List<ScripEntries> getEntryList() {
      return java.util.Collections.unmodifiableList(
          instance.getEntryList());
    }
    /**
     * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
     */
    @Override
    public int getEntryCount() {
      return instance.getEntryCount();
    }/**
     * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
     */
    @Override
    public ScripEntries getEntry(int index) {
      return instance.getEntry(index);
    }
    /**
     * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
     */
    public Builder setEntry(
        int index, ScripEntries value) {
      copyOnWrite();
      instance.setEntry(index, value);
      return this;
    }
    /**
     * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
     */
    public Builder setEntry(
        int index, ScripEntries.Builder builderForValue) {
      copyOnWrite();
      instance.setEntry(index,
          builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
     */
    public Builder addEntry(ScripEntries value) {
      copyOnWrite();
      instance.addEntry(value);
      return this;
    }
    /**
     * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
     */
    public Builder addEntry(
        int index, ScripEntries value) {
      copyOnWrite();
      instance.addEntry(index, value);
      return this;
    }
    /**
     * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
     */
    public Builder addEntry(
        ScripEntries.Builder builderForValue) {
      copyOnWrite();
      instance.addEntry(builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
     */
    public Builder addEntry(
        int index, ScripEntries.Builder builderForValue) {
      copyOnWrite();
      instance.addEntry(index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
     */
    public Builder addAllEntry(
        Iterable<? extends ScripEntries> values) {
      copyOnWrite();
      instance.addAllEntry(values);
      return this;
    }
    /**
     * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
     */
    public Builder clearEntry() {
      copyOnWrite();
      instance.clearEntry();
      return this;
    }
    /**
     * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
     */
    public Builder removeEntry(int index) {
      copyOnWrite();
      instance.removeEntry(index);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.calrirex.trading.wallet.OpenPositions)
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new OpenPositions();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
          "title_",
          "positionCount_",
          "entry_",
          ScripEntries.class,
        };
        String info =
            "\u0000\u0003\u0000\u0000\u0001\u0004\u0003\u0000\u0001\u0000\u0001\u0208\u0002"
            + "\u0004\u0004\u001b";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<OpenPositions> parser = PARSER;
        if (parser == null) {
          synchronized (OpenPositions.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<OpenPositions>(
                      DEFAULT_INSTANCE);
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
  public static final int TITLE_FIELD_NUMBER = 1;
  private String title_;
  /**
   * <code>string title = 1;</code>
   *
   * @return The title.
   */
  @Override
  public String getTitle() {
    return title_;
  }
  /**
   * <code>string title = 1;</code>
   *
   * @return The bytes for title.
   */
  @Override
  public ByteString
      getTitleBytes() {
    return ByteString.copyFromUtf8(title_);
  }
  /**
   * <code>string title = 1;</code>
   *
   * @param value The title to set.
   */
  private void setTitle(
      String value) {
    value.getClass();

    title_ = value;
  }
  /**
   * <code>string title = 1;</code>
   */
  private void clearTitle() {
    
    title_ = getDefaultInstance().getTitle();
  }
  /**
   * <code>string title = 1;</code>
   *
   * @param value The bytes for title to set.
   */
  private void setTitleBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    title_ = value.toStringUtf8();
    
  }

  public static final int POSITIONCOUNT_FIELD_NUMBER = 2;
  private int positionCount_;
  /**
   * <pre>
   * count of all positions
   * </pre>
   *
   * <code>int32 positionCount = 2;</code>
   *
   * @return The positionCount.
   */
  @Override
  public int getPositionCount() {
    return positionCount_;
  }
  /**
   * <pre>
   * count of all positions
   * </pre>
   *
   * <code>int32 positionCount = 2;</code>
   *
   * @param value The positionCount to set.
   */
  private void setPositionCount(int value) {

    positionCount_ = value;
  }
  /**
   * <pre>
   * count of all positions
   * </pre>
   *
   * <code>int32 positionCount = 2;</code>
   */
  private void clearPositionCount() {

    positionCount_ = 0;
  }

  public static final int ENTRY_FIELD_NUMBER = 4;
  private Internal.ProtobufList<ScripEntries> entry_;
  /**
   * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
   */
  @Override
  public java.util.List<ScripEntries> getEntryList() {
    return entry_;
  }
  /**
   * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
   */
  public java.util.List<? extends ScripEntriesOrBuilder>
      getEntryOrBuilderList() {
    return entry_;
  }
  /**
   * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
   */
  @Override
  public int getEntryCount() {
    return entry_.size();
  }
  /**
   * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
   */
  @Override
  public ScripEntries getEntry(int index) {
    return entry_.get(index);
  }
  /**
   * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
   */
  public ScripEntriesOrBuilder getEntryOrBuilder(
      int index) {
    return entry_.get(index);
  }
  private void ensureEntryIsMutable() {
    Internal.ProtobufList<ScripEntries> tmp = entry_;
    if (!tmp.isModifiable()) {
      entry_ = GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  /**
   * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
   */
  private void setEntry(
      int index, ScripEntries value) {
    value.getClass();
  ensureEntryIsMutable();
    entry_.set(index, value);
  }
  /**
   * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
   */
  private void addEntry(ScripEntries value) {
    value.getClass();
  ensureEntryIsMutable();
    entry_.add(value);
  }
  /**
   * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
   */
  private void addEntry(
      int index, ScripEntries value) {
    value.getClass();
  ensureEntryIsMutable();
    entry_.add(index, value);
  }
  /**
   * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
   */
  private void addAllEntry(
      Iterable<? extends ScripEntries> values) {
    ensureEntryIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, entry_);
  }
  /**
   * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
   */
  private void clearEntry() {
    entry_ = emptyProtobufList();
  }
  /**
   * <code>repeated .com.calrirex.trading.wallet.OpenPositions.ScripEntries entry = 4;</code>
   */
  private void removeEntry(int index) {
    ensureEntryIsMutable();
    entry_.remove(index);
  }

  public static OpenPositions getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<OpenPositions> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private static final OpenPositions DEFAULT_INSTANCE;
  private static volatile Parser<OpenPositions> PARSER;

  static {
    OpenPositions defaultInstance = new OpenPositions();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
        OpenPositions.class, defaultInstance);
  }

  public static OpenPositions parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OpenPositions parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OpenPositions parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OpenPositions parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OpenPositions parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OpenPositions parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OpenPositions parseFrom(InputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OpenPositions parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OpenPositions parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static OpenPositions parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OpenPositions parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OpenPositions parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(OpenPositions prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

}
