package com.calrirex.trading.wallet;

import com.calrirex.trading.core.ScripId;

import java.io.IOException;
import java.io.InputStream;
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

public final class WalletScannerNews extends
        GeneratedMessageLite<WalletScannerNews, WalletScannerNews.Builder> implements
        WalletScannerNewsOrBuilder {
    private WalletScannerNews() {
        title_ = "";
        entry_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static final int TITLE_FIELD_NUMBER = 1;
    private String title_;

    /**
     * <code>string title = 1;</code>
     * @return The title.
     */
    @Override
    public String getTitle() {
        return title_;
    }

    /**
     * <code>string title = 1;</code>
     * @return The bytes for title.
     */
    @Override
    public ByteString
    getTitleBytes() {
        return ByteString.copyFromUtf8(title_);
    }

    /**
     * <code>string title = 1;</code>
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
     * @param value The bytes for title to set.
     */
    private void setTitleBytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        title_ = value.toStringUtf8();

    }

    public interface ScannerEntryOrBuilder extends
            MessageLiteOrBuilder {

        @Override
        MessageLite getDefaultInstanceForType();

        /**
         * <code>string description = 1;</code>
         * @return The description.
         */
        String getDescription();
        /**
         * <code>string description = 1;</code>
         * @return The bytes for description.
         */
        ByteString
        getDescriptionBytes();

        /**
         * <code>int64 scanDate = 2;</code>
         * @return The scanDate.
         */
        long getScanDate();

        /**
         * <code>ScripId id = 3;</code>
         */
        boolean hasId();
        /**
         * <code>ScripId id = 3;</code>
         */
        ScripId getId();

        @Override
        boolean isInitialized();
    }

    public static final class ScannerEntry extends
            GeneratedMessageLite<ScannerEntry, ScannerEntry.Builder> implements
            ScannerEntryOrBuilder {
        private ScannerEntry() {
            description_ = "";
        }

        public static final int DESCRIPTION_FIELD_NUMBER = 1;
        private String description_;

        /**
         * <code>string description = 1;</code>
         * @return The description.
         */
        @Override
        public String getDescription() {
            return description_;
        }

        /**
         * <code>string description = 1;</code>
         * @return The bytes for description.
         */
        @Override
        public ByteString
        getDescriptionBytes() {
            return ByteString.copyFromUtf8(description_);
        }

        /**
         * <code>string description = 1;</code>
         * @param value The description to set.
         */
        private void setDescription(
                String value) {
            value.getClass();

            description_ = value;
        }

        /**
         * <code>string description = 1;</code>
         */
        private void clearDescription() {

            description_ = getDefaultInstance().getDescription();
        }

        /**
         * <code>string description = 1;</code>
         * @param value The bytes for description to set.
         */
        private void setDescriptionBytes(
                ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            description_ = value.toStringUtf8();

        }

        public static final int SCANDATE_FIELD_NUMBER = 2;
        private long scanDate_;

        /**
         * <code>int64 scanDate = 2;</code>
         * @return The scanDate.
         */
        @Override
        public long getScanDate() {
            return scanDate_;
        }

        /**
         * <code>int64 scanDate = 2;</code>
         * @param value The scanDate to set.
         */
        private void setScanDate(long value) {

            scanDate_ = value;
        }

        /**
         * <code>int64 scanDate = 2;</code>
         */
        private void clearScanDate() {

            scanDate_ = 0L;
        }

        public static final int ID_FIELD_NUMBER = 3;
        private ScripId id_;

        /**
         * <code>ScripId id = 3;</code>
         */
        @Override
        public boolean hasId() {
            return id_ != null;
        }

        /**
         * <code>ScripId id = 3;</code>
         */
        @Override
        public ScripId getId() {
            return id_ == null ? ScripId.getDefaultInstance() : id_;
        }

        /**
         * <code>ScripId id = 3;</code>
         */
        private void setId(ScripId value) {
            value.getClass();
            id_ = value;

        }

        /**
         * <code>ScripId id = 3;</code>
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
         * <code>ScripId id = 3;</code>
         */
        private void clearId() {
            id_ = null;

        }

        public static ScannerEntry parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ScannerEntry parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ScannerEntry parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ScannerEntry parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ScannerEntry parseFrom(final InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ScannerEntry parseFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ScannerEntry parseDelimitedFrom(final InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ScannerEntry parseDelimitedFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ScannerEntry parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ScannerEntry parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ScannerEntry parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ScannerEntry parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ScannerEntry prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ScannerEntry, Builder> implements
                ScannerEntryOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string description = 1;</code>
             * @return The description.
             */
            @Override
            public String getDescription() {
                return instance.getDescription();
            }

            /**
             * <code>string description = 1;</code>
             * @return The bytes for description.
             */
            @Override
            public ByteString
            getDescriptionBytes() {
                return instance.getDescriptionBytes();
            }

            /**
             * <code>string description = 1;</code>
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
             * <code>string description = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearDescription() {
                copyOnWrite();
                instance.clearDescription();
                return this;
            }

            /**
             * <code>string description = 1;</code>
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
             * <code>int64 scanDate = 2;</code>
             * @return The scanDate.
             */
            @Override
            public long getScanDate() {
                return instance.getScanDate();
            }

            /**
             * <code>int64 scanDate = 2;</code>
             * @param value The scanDate to set.
             * @return This builder for chaining.
             */
            public Builder setScanDate(long value) {
                copyOnWrite();
                instance.setScanDate(value);
                return this;
            }

            /**
             * <code>int64 scanDate = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearScanDate() {
                copyOnWrite();
                instance.clearScanDate();
                return this;
            }

            /**
             * <code>ScripId id = 3;</code>
             */
            @Override
            public boolean hasId() {
                return instance.hasId();
            }

            /**
             * <code>ScripId id = 3;</code>
             */
            @Override
            public ScripId getId() {
                return instance.getId();
            }

            /**
             * <code>ScripId id = 3;</code>
             */
            public Builder setId(ScripId value) {
                copyOnWrite();
                instance.setId(value);
                return this;
            }

            /**
             * <code>ScripId id = 3;</code>
             */
            public Builder setId(
                    ScripId.Builder builderForValue) {
                copyOnWrite();
                instance.setId(builderForValue.build());
                return this;
            }

            /**
             * <code>ScripId id = 3;</code>
             */
            public Builder mergeId(ScripId value) {
                copyOnWrite();
                instance.mergeId(value);
                return this;
            }

            /**
             * <code>ScripId id = 3;</code>
             */
            public Builder clearId() {
                copyOnWrite();
                instance.clearId();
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
                    return new ScannerEntry();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "description_",
                            "scanDate_",
                            "id_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002" +
                                    "\u0002\u0003\t";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ScannerEntry> parser = PARSER;
                    if (parser == null) {
                        synchronized (ScannerEntry.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ScannerEntry>(DEFAULT_INSTANCE);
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


        private static final ScannerEntry DEFAULT_INSTANCE;

        static {
            ScannerEntry defaultInstance = new ScannerEntry();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    ScannerEntry.class, defaultInstance);
        }

        public static ScannerEntry getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ScannerEntry> PARSER;

        public static Parser<ScannerEntry> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final int ENTRY_FIELD_NUMBER = 2;
    private Internal.ProtobufList<ScannerEntry> entry_;

    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    @Override
    public List<ScannerEntry> getEntryList() {
        return entry_;
    }

    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    public List<? extends ScannerEntryOrBuilder>
    getEntryOrBuilderList() {
        return entry_;
    }

    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    @Override
    public int getEntryCount() {
        return entry_.size();
    }

    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    @Override
    public ScannerEntry getEntry(int index) {
        return entry_.get(index);
    }

    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    public ScannerEntryOrBuilder getEntryOrBuilder(
            int index) {
        return entry_.get(index);
    }

    private void ensureEntryIsMutable() {
        Internal.ProtobufList<ScannerEntry> tmp = entry_;
        if (!tmp.isModifiable()) {
            entry_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    private void setEntry(
            int index, ScannerEntry value) {
        value.getClass();
        ensureEntryIsMutable();
        entry_.set(index, value);
    }

    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    private void addEntry(ScannerEntry value) {
        value.getClass();
        ensureEntryIsMutable();
        entry_.add(value);
    }

    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    private void addEntry(
            int index, ScannerEntry value) {
        value.getClass();
        ensureEntryIsMutable();
        entry_.add(index, value);
    }

    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    private void addAllEntry(
            Iterable<? extends ScannerEntry> values) {
        ensureEntryIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(values, entry_);
    }

    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    private void clearEntry() {
        entry_ = GeneratedMessageLite.emptyProtobufList();
    }

    /**
     * <code>repeated ScannerEntry entry = 2;</code>
     */
    private void removeEntry(int index) {
        ensureEntryIsMutable();
        entry_.remove(index);
    }

    public static WalletScannerNews parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static WalletScannerNews parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static WalletScannerNews parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static WalletScannerNews parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static WalletScannerNews parseFrom(final InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static WalletScannerNews parseFrom(
            final InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static WalletScannerNews parseDelimitedFrom(final InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static WalletScannerNews parseDelimitedFrom(
            final InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static WalletScannerNews parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static WalletScannerNews parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static WalletScannerNews parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static WalletScannerNews parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(WalletScannerNews prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    WalletScannerNews, Builder> implements
            WalletScannerNewsOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string title = 1;</code>
         * @return The title.
         */
        @Override
        public String getTitle() {
            return instance.getTitle();
        }

        /**
         * <code>string title = 1;</code>
         * @return The bytes for title.
         */
        @Override
        public ByteString
        getTitleBytes() {
            return instance.getTitleBytes();
        }

        /**
         * <code>string title = 1;</code>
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
         * @return This builder for chaining.
         */
        public Builder clearTitle() {
            copyOnWrite();
            instance.clearTitle();
            return this;
        }

        /**
         * <code>string title = 1;</code>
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
         * <code>repeated ScannerEntry entry = 2;</code>
         */
        @Override
        public List<ScannerEntry> getEntryList() {
            return Collections.unmodifiableList(
                    instance.getEntryList());
        }

        /**
         * <code>repeated ScannerEntry entry = 2;</code>
         */
        @Override
        public int getEntryCount() {
            return instance.getEntryCount();
        }

        /**
         * <code>repeated ScannerEntry entry = 2;</code>
         */
        @Override
        public ScannerEntry getEntry(int index) {
            return instance.getEntry(index);
        }

        /**
         * <code>repeated ScannerEntry entry = 2;</code>
         */
        public Builder setEntry(
                int index, ScannerEntry value) {
            copyOnWrite();
            instance.setEntry(index, value);
            return this;
        }

        /**
         * <code>repeated ScannerEntry entry = 2;</code>
         */
        public Builder setEntry(
                int index, ScannerEntry.Builder builderForValue) {
            copyOnWrite();
            instance.setEntry(index, builderForValue.build());
            return this;
        }

        /**
         * <code>repeated ScannerEntry entry = 2;</code>
         */
        public Builder addEntry(ScannerEntry value) {
            copyOnWrite();
            instance.addEntry(value);
            return this;
        }

        /**
         * <code>repeated ScannerEntry entry = 2;</code>
         */
        public Builder addEntry(
                int index, ScannerEntry value) {
            copyOnWrite();
            instance.addEntry(index, value);
            return this;
        }

        /**
         * <code>repeated ScannerEntry entry = 2;</code>
         */
        public Builder addEntry(
                ScannerEntry.Builder builderForValue) {
            copyOnWrite();
            instance.addEntry(builderForValue.build());
            return this;
        }

        /**
         * <code>repeated ScannerEntry entry = 2;</code>
         */
        public Builder addEntry(
                int index, ScannerEntry.Builder builderForValue) {
            copyOnWrite();
            instance.addEntry(index, builderForValue.build());
            return this;
        }

        /**
         * <code>repeated ScannerEntry entry = 2;</code>
         */
        public Builder addAllEntry(
                Iterable<? extends ScannerEntry> values) {
            copyOnWrite();
            instance.addAllEntry(values);
            return this;
        }

        /**
         * <code>repeated ScannerEntry entry = 2;</code>
         */
        public Builder clearEntry() {
            copyOnWrite();
            instance.clearEntry();
            return this;
        }

        /**
         * <code>repeated ScannerEntry entry = 2;</code>
         */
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
                return new WalletScannerNews();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "title_",
                        "entry_",
                        ScannerEntry.class,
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
                Parser<WalletScannerNews> parser = PARSER;
                if (parser == null) {
                    synchronized (WalletScannerNews.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<WalletScannerNews>(DEFAULT_INSTANCE);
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


    private static final WalletScannerNews DEFAULT_INSTANCE;

    static {
        WalletScannerNews defaultInstance = new WalletScannerNews();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                WalletScannerNews.class, defaultInstance);
    }

    public static WalletScannerNews getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<WalletScannerNews> PARSER;

    public static Parser<WalletScannerNews> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

}
