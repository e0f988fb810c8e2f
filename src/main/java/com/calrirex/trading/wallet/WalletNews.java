package com.calrirex.trading.wallet;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class WalletNews extends GeneratedMessageLite<WalletNews, WalletNews.Builder>
    implements WalletNewsOrBuilder {
  public interface NewsEntry2OrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();
    String getDescription();
    ByteString getDescriptionBytes();
    long getNewsDate();
    @Override
    boolean isInitialized();
  }

  public static final class NewsEntry2 extends GeneratedMessageLite< NewsEntry2,  NewsEntry2.Builder>
      implements NewsEntry2OrBuilder {
    private NewsEntry2() {}
    public static final int DESCRIPTION_FIELD_NUMBER = 1;
    private String description_ = "";
    @Override
    public String getDescription() {
      return description_;
    }
    @Override
    public ByteString getDescriptionBytes() {
      return ByteString.copyFromUtf8(description_);
    }
    private void setDescription(
        String value) {
      value.getClass();

      description_ = value;
    }
    private void clearDescription() {

      description_ = getDefaultInstance().getDescription();
    }
    private void setDescriptionBytes(
        ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);

      description_ = value.toStringUtf8();
    }

    public static final int NEWSDATE_FIELD_NUMBER = 2;
    private long newsDate_;
    @Override
    public long getNewsDate() {
      return newsDate_;
    }
    private void setNewsDate(long value) {

      newsDate_ = value;
    }
    private void clearNewsDate()  {

      newsDate_ = 0L;
    }

    public static NewsEntry2 parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static NewsEntry2 parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static NewsEntry2 parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static NewsEntry2 parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static NewsEntry2 parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static NewsEntry2 parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static NewsEntry2 parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static NewsEntry2 parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static NewsEntry2 parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static NewsEntry2 parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static NewsEntry2 parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static NewsEntry2 parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(NewsEntry2 prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
            NewsEntry2, Builder> implements
        NewsEntry2OrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * @return The description.
       */
      @Override
      public String getDescription() {
        return instance.getDescription();
      }
      /**
       * @return The bytes for description.
       */
      @Override
      public ByteString
          getDescriptionBytes() {
        return instance.getDescriptionBytes();
      }
      /**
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
       * @return This builder for chaining.
       */
      public Builder clearDescription() {
        copyOnWrite();
        instance.clearDescription();
        return this;
      }
      /**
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
       * @return The newsDate.
       */
      @Override
      public long getNewsDate() {
        return instance.getNewsDate();
      }
      /**
       * @param value The newsDate to set.
       * @return This builder for chaining.
       */
      public Builder setNewsDate(long value) {
        copyOnWrite();
        instance.setNewsDate(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearNewsDate() {
        copyOnWrite();
        instance.clearNewsDate();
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
          return new NewsEntry2();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "description_",
              "newsDate_",
            };
            String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
                "\u0002";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser< NewsEntry2> parser = PARSER;
          if (parser == null) {
            synchronized (NewsEntry2.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser< NewsEntry2>(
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


    private static final  NewsEntry2 DEFAULT_INSTANCE;
    static {
       NewsEntry2 defaultInstance = new  NewsEntry2();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
         NewsEntry2.class, defaultInstance);
    }

    public static  NewsEntry2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<
         NewsEntry2> PARSER;

    public static Parser< NewsEntry2> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  private WalletNews() {
    entry_ = emptyProtobufList();
  }
  public static final int TITLE_FIELD_NUMBER = 1;
  private String title_ = "";
  /**
   * @return The title.
   */
  @Override
  public String getTitle() {
    return title_;
  }
  /**
   * @return The bytes for title.
   */
  @Override
  public ByteString
      getTitleBytes() {
    return ByteString.copyFromUtf8(title_);
  }
  /**
   * @param value The title to set.
   */
  private void setTitle(
      String value) {
    value.getClass();

    title_ = value;
  }
  private void clearTitle() {

    title_ = getDefaultInstance().getTitle();
  }
  /**
   * @param value The bytes for title to set.
   */
  private void setTitleBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);

    title_ = value.toStringUtf8();
  }

  public static final int ENTRY_FIELD_NUMBER = 2;
  private Internal.ProtobufList< NewsEntry2> entry_;
  @Override
  public java.util.List< NewsEntry2> getEntryList() {
    return entry_;
  }
  public java.util.List<? extends  NewsEntry2OrBuilder>
      getEntryOrBuilderList() {
    return entry_;
  }
  @Override
  public int getEntryCount() {
    return entry_.size();
  }
  @Override
  public  NewsEntry2 getEntry(int index) {
    return entry_.get(index);
  }
  public  NewsEntry2OrBuilder getEntryOrBuilder(
      int index) {
    return entry_.get(index);
  }
  private void ensureEntryIsMutable() {
    Internal.ProtobufList< NewsEntry2> tmp = entry_;
    if (!tmp.isModifiable()) {
      entry_ = GeneratedMessageLite.mutableCopy(tmp);
    }
  }
  private void setEntry(
      int index, WalletNews.NewsEntry2 value) {
    value.getClass();
    ensureEntryIsMutable();
    entry_.set(index, value);
  }
  private void addEntry(WalletNews.NewsEntry2 value) {
    value.getClass();
    ensureEntryIsMutable();
    entry_.add(value);
  }
  private void addEntry(
      int index, WalletNews.NewsEntry2 value) {
    value.getClass();
    ensureEntryIsMutable();
    entry_.add(index, value);
  }
  private void addAllEntry(
      Iterable<? extends  NewsEntry2> values) {
    ensureEntryIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, entry_);
  }
  private void clearEntry() {
    entry_ = emptyProtobufList();
  }
  private void removeEntry(int index) {
    ensureEntryIsMutable();
    entry_.remove(index);
  }

  public static WalletNews parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WalletNews parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WalletNews parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WalletNews parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WalletNews parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WalletNews parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WalletNews parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static WalletNews parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static WalletNews parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static WalletNews parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static WalletNews parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static WalletNews parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(WalletNews prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
          WalletNews, Builder> implements
      WalletNewsOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * @return The title.
     */
    @Override
    public String getTitle() {
      return instance.getTitle();
    }
    /**
     * @return The bytes for title.
     */
    @Override
    public ByteString
        getTitleBytes() {
      return instance.getTitleBytes();
    }
    /**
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
     * @return This builder for chaining.
     */
    public Builder clearTitle() {
      copyOnWrite();
      instance.clearTitle();
      return this;
    }
    /**
     * @param value The bytes for title to set.
     * @return This builder for chaining.
     */
    public Builder setTitleBytes(
        ByteString value) {
      copyOnWrite();
      instance.setTitleBytes(value);
      return this;
    }

    @Override
    public java.util.List<WalletNews.NewsEntry2> getEntryList() {
      return java.util.Collections.unmodifiableList(
          instance.getEntryList());
    }
    @Override
    public int getEntryCount() {
      return instance.getEntryCount();
    }
    @Override
    public WalletNews.NewsEntry2 getEntry(int index) {
      return instance.getEntry(index);
    }
    public Builder setEntry(
        int index, WalletNews.NewsEntry2 value) {
      copyOnWrite();
      instance.setEntry(index, value);
      return this;
    }
    public Builder setEntry(
        int index, WalletNews.NewsEntry2.Builder builderForValue) {
      copyOnWrite();
      instance.setEntry(index,
          builderForValue.build());
      return this;
    }
    public Builder addEntry(WalletNews.NewsEntry2 value) {
      copyOnWrite();
      instance.addEntry(value);
      return this;
    }
    public Builder addEntry(
        int index, WalletNews.NewsEntry2 value) {
      copyOnWrite();
      instance.addEntry(index, value);
      return this;
    }
    public Builder addEntry(
        WalletNews.NewsEntry2.Builder builderForValue) {
      copyOnWrite();
      instance.addEntry(builderForValue.build());
      return this;
    }
    public Builder addEntry(
        int index, WalletNews.NewsEntry2.Builder builderForValue) {
      copyOnWrite();
      instance.addEntry(index,
          builderForValue.build());
      return this;
    }
    public Builder addAllEntry(
        Iterable<? extends WalletNews.NewsEntry2> values) {
      copyOnWrite();
      instance.addAllEntry(values);
      return this;
    }
    public Builder clearEntry() {
      copyOnWrite();
      instance.clearEntry();
      return this;
    }
    public Builder removeEntry(int index) {
      copyOnWrite();
      instance.removeEntry(index);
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
        return new WalletNews();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "title_",
            "entry_",
             NewsEntry2.class,
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0208\u0002" +
              "\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser< WalletNews> parser = PARSER;
        if (parser == null) {
          synchronized (WalletNews.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser< WalletNews>(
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


  private static final  WalletNews DEFAULT_INSTANCE;
  static {
     WalletNews defaultInstance = new  WalletNews();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
       WalletNews.class, defaultInstance);
  }

  public static  WalletNews getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<
       WalletNews> PARSER;

  public static Parser< WalletNews> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
