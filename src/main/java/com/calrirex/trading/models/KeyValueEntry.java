package com.calrirex.trading.models;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class KeyValueEntry extends
        GeneratedMessageLite<
                KeyValueEntry, KeyValueEntry.Builder> implements
        KeyValueEntryOrBuilder {
    private KeyValueEntry() {
        key_ = "";
        value_ = "";
        value1_ = "";
        value2_ = "";
        value3_ = "";
    }
    public static final int KEY_FIELD_NUMBER = 1;
    private java.lang.String key_;
    @Override
    public java.lang.String getKey() {
        return key_;
    }
    @Override
    public ByteString
    getKeyBytes() {
        return ByteString.copyFromUtf8(key_);
    }
    private void setKey(
            java.lang.String value) {
        value.getClass();

        key_ = value;
    }
    private void clearKey() {

        key_ = getDefaultInstance().getKey();
    }
    private void setKeyBytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        key_ = value.toStringUtf8();
    }

    public static final int VALUE_FIELD_NUMBER = 2;
    private java.lang.String value_;
    @Override
    public java.lang.String getValue() {
        return value_;
    }
    @Override
    public ByteString
    getValueBytes() {
        return ByteString.copyFromUtf8(value_);
    }
    private void setValue(
            java.lang.String value) {
        value.getClass();

        value_ = value;
    }
    private void clearValue() {

        value_ = getDefaultInstance().getValue();
    }
    private void setValueBytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        value_ = value.toStringUtf8();
    }

    public static final int VALUE1_FIELD_NUMBER = 3;
    private java.lang.String value1_;
    @Override
    public java.lang.String getValue1() {
        return value1_;
    }
    @Override
    public ByteString
    getValue1Bytes() {
        return ByteString.copyFromUtf8(value1_);
    }
    private void setValue1(
            java.lang.String value) {
        value.getClass();

        value1_ = value;
    }
    private void clearValue1() {

        value1_ = getDefaultInstance().getValue1();
    }
    private void setValue1Bytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        value1_ = value.toStringUtf8();
    }

    public static final int VALUE2_FIELD_NUMBER = 4;
    private java.lang.String value2_;
    @Override
    public java.lang.String getValue2() {
        return value2_;
    }
    @Override
    public ByteString
    getValue2Bytes() {
        return ByteString.copyFromUtf8(value2_);
    }
    private void setValue2(
            java.lang.String value) {
        value.getClass();

        value2_ = value;
    }
    private void clearValue2() {

        value2_ = getDefaultInstance().getValue2();
    }
    private void setValue2Bytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        value2_ = value.toStringUtf8();
    }

    public static final int VALUE3_FIELD_NUMBER = 5;
    private java.lang.String value3_;
    @Override
    public java.lang.String getValue3() {
        return value3_;
    }
    @Override
    public ByteString
    getValue3Bytes() {
        return ByteString.copyFromUtf8(value3_);
    }
    private void setValue3(
            java.lang.String value) {
        value.getClass();

        value3_ = value;
    }
    private void clearValue3() {

        value3_ = getDefaultInstance().getValue3();
    }
    private void setValue3Bytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        value3_ = value.toStringUtf8();
    }

    public static KeyValueEntry parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static KeyValueEntry parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KeyValueEntry parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static KeyValueEntry parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KeyValueEntry parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static KeyValueEntry parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KeyValueEntry parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static KeyValueEntry parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static KeyValueEntry parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static KeyValueEntry parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static KeyValueEntry parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static KeyValueEntry parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(KeyValueEntry prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    KeyValueEntry, Builder> implements
            KeyValueEntryOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
        @Override
        public java.lang.String getKey() {
            return instance.getKey();
        }
        @Override
        public ByteString
        getKeyBytes() {
            return instance.getKeyBytes();
        }
        public Builder setKey(
                java.lang.String value) {
            copyOnWrite();
            instance.setKey(value);
            return this;
        }
        public Builder clearKey() {
            copyOnWrite();
            instance.clearKey();
            return this;
        }
        public Builder setKeyBytes(
                ByteString value) {
            copyOnWrite();
            instance.setKeyBytes(value);
            return this;
        }

        @Override
        public java.lang.String getValue() {
            return instance.getValue();
        }
        @Override
        public ByteString
        getValueBytes() {
            return instance.getValueBytes();
        }
        public Builder setValue(
                java.lang.String value) {
            copyOnWrite();
            instance.setValue(value);
            return this;
        }
        public Builder clearValue() {
            copyOnWrite();
            instance.clearValue();
            return this;
        }
        public Builder setValueBytes(
                ByteString value) {
            copyOnWrite();
            instance.setValueBytes(value);
            return this;
        }

        @Override
        public java.lang.String getValue1() {
            return instance.getValue1();
        }
        @Override
        public ByteString
        getValue1Bytes() {
            return instance.getValue1Bytes();
        }
        public Builder setValue1(
                java.lang.String value) {
            copyOnWrite();
            instance.setValue1(value);
            return this;
        }
        public Builder clearValue1() {
            copyOnWrite();
            instance.clearValue1();
            return this;
        }
        public Builder setValue1Bytes(
                ByteString value) {
            copyOnWrite();
            instance.setValue1Bytes(value);
            return this;
        }

        @Override
        public java.lang.String getValue2() {
            return instance.getValue2();
        }
        @Override
        public ByteString
        getValue2Bytes() {
            return instance.getValue2Bytes();
        }
        public Builder setValue2(
                java.lang.String value) {
            copyOnWrite();
            instance.setValue2(value);
            return this;
        }
        public Builder clearValue2() {
            copyOnWrite();
            instance.clearValue2();
            return this;
        }
        public Builder setValue2Bytes(
                ByteString value) {
            copyOnWrite();
            instance.setValue2Bytes(value);
            return this;
        }

        @Override
        public java.lang.String getValue3() {
            return instance.getValue3();
        }
        @Override
        public ByteString
        getValue3Bytes() {
            return instance.getValue3Bytes();
        }
        public Builder setValue3(
                java.lang.String value) {
            copyOnWrite();
            instance.setValue3(value);
            return this;
        }
        public Builder clearValue3() {
            copyOnWrite();
            instance.clearValue3();
            return this;
        }
        public Builder setValue3Bytes(
                ByteString value) {
            copyOnWrite();
            instance.setValue3Bytes(value);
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
                return new KeyValueEntry();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "key_",
                        "value_",
                        "value1_",
                        "value2_",
                        "value3_",
                };
                String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002" +
                                "\u0208\u0003\u0208\u0004\u0208\u0005\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<KeyValueEntry> parser = PARSER;
                if (parser == null) {
                    synchronized (KeyValueEntry.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<KeyValueEntry>(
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


    private static final KeyValueEntry DEFAULT_INSTANCE;
    static {
        KeyValueEntry defaultInstance = new KeyValueEntry();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                KeyValueEntry.class, defaultInstance);
    }

    public static KeyValueEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<KeyValueEntry> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private static volatile Parser<KeyValueEntry> PARSER;
}
