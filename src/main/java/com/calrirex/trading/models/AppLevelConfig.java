package com.calrirex.trading.models;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class AppLevelConfig extends GeneratedMessageLite<AppLevelConfig, AppLevelConfig.Builder> implements AppLevelConfigOrBuilder {
    public static final int GUESTLOGIN_FIELD_NUMBER = 1;
    private static volatile Parser<AppLevelConfig> PARSER;
    public static final int PRELOGINACCESS_FIELD_NUMBER = 2;
    private static final AppLevelConfig DEFAULT_INSTANCE = new AppLevelConfig();
    private boolean guestLogin_;
    private boolean preLoginAccess_;

    public static final class Builder extends GeneratedMessageLite.Builder<AppLevelConfig, Builder> implements AppLevelConfigOrBuilder {
        public Builder clearGuestLogin() {
            copyOnWrite();
            this.instance.clearGuestLogin();
            return this;
        }

        public Builder clearPreLoginAccess() {
            copyOnWrite();
            this.instance.clearPreLoginAccess();
            return this;
        }

        @Override
        public boolean getGuestLogin() {
            return this.instance.getGuestLogin();
        }

        @Override
        public boolean getPreLoginAccess() {
            return this.instance.getPreLoginAccess();
        }

        public Builder setGuestLogin(boolean value) {
            copyOnWrite();
            this.instance.setGuestLogin(value);
            return this;
        }

        public Builder setPreLoginAccess(boolean value) {
            copyOnWrite();
            this.instance.setPreLoginAccess(value);
            return this;
        }

        private Builder() {
            super(AppLevelConfig.DEFAULT_INSTANCE);
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(AppLevelConfig.class, DEFAULT_INSTANCE);
    }

    private AppLevelConfig() {
    }

    private void clearGuestLogin() {
        this.guestLogin_ = false;
    }

    private void clearPreLoginAccess() {
        this.preLoginAccess_ = false;
    }

    public static AppLevelConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AppLevelConfig parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static AppLevelConfig parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<AppLevelConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setGuestLogin(boolean value) {
        this.guestLogin_ = value;
    }

    private void setPreLoginAccess(boolean value) {
        this.preLoginAccess_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AppLevelConfig();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE,
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0007\u0002\u0007",
                        new Object[]{"guestLogin_", "preLoginAccess_"}
                );
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AppLevelConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (AppLevelConfig.class) {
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

    @Override
    public boolean getGuestLogin() {
        return this.guestLogin_;
    }

    @Override
    public boolean getPreLoginAccess() {
        return this.preLoginAccess_;
    }

    public static Builder newBuilder(AppLevelConfig prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static AppLevelConfig parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AppLevelConfig parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AppLevelConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AppLevelConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AppLevelConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AppLevelConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AppLevelConfig parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AppLevelConfig parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AppLevelConfig parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AppLevelConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
