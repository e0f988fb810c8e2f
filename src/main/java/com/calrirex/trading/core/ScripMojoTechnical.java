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

public final class ScripMojoTechnical extends GeneratedMessageLite<ScripMojoTechnical, ScripMojoTechnical.Builder> implements ScripMojoTechnicalOrBuilder {
    public static final int KST_FIELD_NUMBER = 3;
    public static final int MACD_FIELD_NUMBER = 2;
    private static volatile Parser<ScripMojoTechnical> PARSER;
    public static final int RSI_FIELD_NUMBER = 1;
    private static final ScripMojoTechnical DEFAULT_INSTANCE = new ScripMojoTechnical();
    private int kst_;
    private int macd_;
    private int rsi_;

    public static final class Builder extends GeneratedMessageLite.Builder<ScripMojoTechnical, Builder> implements ScripMojoTechnicalOrBuilder {
        public Builder clearKst() {
            copyOnWrite();
            this.instance.clearKst();
            return this;
        }

        public Builder clearMacd() {
            copyOnWrite();
            this.instance.clearMacd();
            return this;
        }

        public Builder clearRsi() {
            copyOnWrite();
            this.instance.clearRsi();
            return this;
        }

        @Override // com.calrirex.trading.core.ScripMojoTechnicalOrBuilder
        public MojoTechnical getKst() {
            return this.instance.getKst();
        }

        @Override // com.calrirex.trading.core.ScripMojoTechnicalOrBuilder
        public int getKstValue() {
            return this.instance.getKstValue();
        }

        @Override // com.calrirex.trading.core.ScripMojoTechnicalOrBuilder
        public MojoTechnical getMacd() {
            return this.instance.getMacd();
        }

        @Override // com.calrirex.trading.core.ScripMojoTechnicalOrBuilder
        public int getMacdValue() {
            return this.instance.getMacdValue();
        }

        @Override // com.calrirex.trading.core.ScripMojoTechnicalOrBuilder
        public MojoTechnical getRsi() {
            return this.instance.getRsi();
        }

        @Override // com.calrirex.trading.core.ScripMojoTechnicalOrBuilder
        public int getRsiValue() {
            return this.instance.getRsiValue();
        }

        public Builder setKst(MojoTechnical value) {
            copyOnWrite();
            this.instance.setKst(value);
            return this;
        }

        public Builder setKstValue(int value) {
            copyOnWrite();
            this.instance.setKstValue(value);
            return this;
        }

        public Builder setMacd(MojoTechnical value) {
            copyOnWrite();
            this.instance.setMacd(value);
            return this;
        }

        public Builder setMacdValue(int value) {
            copyOnWrite();
            this.instance.setMacdValue(value);
            return this;
        }

        public Builder setRsi(MojoTechnical value) {
            copyOnWrite();
            this.instance.setRsi(value);
            return this;
        }

        public Builder setRsiValue(int value) {
            copyOnWrite();
            this.instance.setRsiValue(value);
            return this;
        }

        private Builder() {
            super(ScripMojoTechnical.DEFAULT_INSTANCE);
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(ScripMojoTechnical.class, DEFAULT_INSTANCE);
    }

    private ScripMojoTechnical() {
    }

    private void clearKst() {
        this.kst_ = 0;
    }

    private void clearMacd() {
        this.macd_ = 0;
    }

    private void clearRsi() {
        this.rsi_ = 0;
    }

    public static ScripMojoTechnical getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ScripMojoTechnical parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ScripMojoTechnical parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<ScripMojoTechnical> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setKst(MojoTechnical value) {
        this.kst_ = value.getNumber();
    }

    private void setKstValue(int value) {
        this.kst_ = value;
    }

    private void setMacd(MojoTechnical value) {
        this.macd_ = value.getNumber();
    }

    private void setMacdValue(int value) {
        this.macd_ = value;
    }

    private void setRsi(MojoTechnical value) {
        this.rsi_ = value.getNumber();
    }

    private void setRsiValue(int value) {
        this.rsi_ = value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ScripMojoTechnical();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\f\u0003\f", new Object[]{"rsi_", "macd_", "kst_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ScripMojoTechnical> parser = PARSER;
                if (parser == null) {
                    synchronized (ScripMojoTechnical.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // com.calrirex.trading.core.ScripMojoTechnicalOrBuilder
    public MojoTechnical getKst() {
        MojoTechnical result = MojoTechnical.forNumber(this.kst_);
        return result == null ? MojoTechnical.UNRECOGNIZED : result;
    }

    @Override // com.calrirex.trading.core.ScripMojoTechnicalOrBuilder
    public int getKstValue() {
        return this.kst_;
    }

    @Override // com.calrirex.trading.core.ScripMojoTechnicalOrBuilder
    public MojoTechnical getMacd() {
        MojoTechnical result = MojoTechnical.forNumber(this.macd_);
        return result == null ? MojoTechnical.UNRECOGNIZED : result;
    }

    @Override // com.calrirex.trading.core.ScripMojoTechnicalOrBuilder
    public int getMacdValue() {
        return this.macd_;
    }

    @Override // com.calrirex.trading.core.ScripMojoTechnicalOrBuilder
    public MojoTechnical getRsi() {
        MojoTechnical result = MojoTechnical.forNumber(this.rsi_);
        return result == null ? MojoTechnical.UNRECOGNIZED : result;
    }

    @Override // com.calrirex.trading.core.ScripMojoTechnicalOrBuilder
    public int getRsiValue() {
        return this.rsi_;
    }

    public static Builder newBuilder(ScripMojoTechnical prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ScripMojoTechnical parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ScripMojoTechnical parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ScripMojoTechnical parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ScripMojoTechnical parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ScripMojoTechnical parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ScripMojoTechnical parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ScripMojoTechnical parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ScripMojoTechnical parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ScripMojoTechnical parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ScripMojoTechnical parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
