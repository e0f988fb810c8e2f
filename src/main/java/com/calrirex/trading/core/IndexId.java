package com.calrirex.trading.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class IndexId extends
        GeneratedMessageLite<IndexId, IndexId.Builder> implements
        IndexIdOrBuilder {
    private IndexId() {
    }

    public static final int INDEXCODE_FIELD_NUMBER = 1;
    private int indexCode_;
    public static final int EXCHANGE_FIELD_NUMBER = 2;
    private int exchange_;

    @Override
    public int getIndexCode() {
        return indexCode_;
    }

    private void setIndexCode(int value) {

        indexCode_ = value;
    }

    private void clearIndexCode() {

        indexCode_ = 0;
    }

    @Override
    public int getExchangeValue() {
        return exchange_;
    }

    @Override
    public Exchange getExchange() {
        Exchange result = Exchange.forNumber(exchange_);
        return result == null ? Exchange.UNRECOGNIZED : result;
    }

    private void setExchangeValue(int value) {
        exchange_ = value;
    }

    private void setExchange(Exchange value) {
        exchange_ = value.getNumber();

    }

    private void clearExchange() {

        exchange_ = 0;
    }

    public static IndexId parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IndexId parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static IndexId parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IndexId parseFrom(
            ByteString data,
            ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static IndexId parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IndexId parseFrom(
            byte[] data,
            ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static IndexId parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IndexId parseFrom(
            InputStream input,
            ExtensionRegistryLite registry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    public static IndexId parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IndexId parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite registry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
    }

    public static IndexId parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IndexId parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite registry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(IndexId prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    IndexId, Builder> implements
            IndexIdOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public int getIndexCode() {
            return instance.getIndexCode();
        }

        public Builder setIndexCode(int value) {
            copyOnWrite();
            instance.setIndexCode(value);
            return this;
        }

        public Builder clearIndexCode() {
            copyOnWrite();
            instance.clearIndexCode();
            return this;
        }

        @Override
        public int getExchangeValue() {
            return instance.getExchangeValue();
        }

        public Builder setExchangeValue(int value) {
            copyOnWrite();
            instance.setExchangeValue(value);
            return this;
        }

        @Override
        public Exchange getExchange() {
            return instance.getExchange();
        }

        public Builder setExchange(Exchange value) {
            copyOnWrite();
            instance.setExchange(value);
            return this;
        }

        public Builder clearExchange() {
            copyOnWrite();
            instance.clearExchange();
            return this;
        }


    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new IndexId();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "indexCode_",
                        "exchange_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002" +
                                "\f";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<IndexId> parser = PARSER;
                if (parser == null) {
                    synchronized (IndexId.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<
                                            IndexId>(DEFAULT_INSTANCE);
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


    private static final
    IndexId DEFAULT_INSTANCE;

    static {
        IndexId defaultInstance = new IndexId();

        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                IndexId.class, defaultInstance);
    }

    public static
    IndexId getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<IndexId>
            PARSER;

    public static Parser<IndexId> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
