package com.calrirex.trading.models;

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

/**
 * Protobuf type {@code InitResponse}
 */
public  final class InitResponse extends
		GeneratedMessageLite<
		InitResponse, InitResponse.Builder> implements
		InitResponseOrBuilder {
	private InitResponse() {
		appId_ = "";
		interactiveErrors_ = emptyProtobufList();
		keys_ = emptyProtobufList();
		appErrors_ = emptyProtobufList();
	}
	public static final int APPID_FIELD_NUMBER = 1;
	private String appId_;
	/**
	 * <code>string AppId = 1;</code>
	 */
	@Override
	public String getAppId() {
		return appId_;
	}
	/**
	 * <code>string AppId = 1;</code>
	 */
	@Override
	public ByteString
	getAppIdBytes() {
		return ByteString.copyFromUtf8(appId_);
	}
	/**
	 * <code>string AppId = 1;</code>
	 * @param value The appId to set.
	 */
	private void setAppId(
			String value) {
		value.getClass();

		appId_ = value;
	}
	/**
	 * <code>string AppId = 1;</code>
	 */
	private void clearAppId() {

		appId_ = getDefaultInstance().getAppId();
	}
	/**
	 * <code>string AppId = 1;</code>
	 * @param value The bytes for appId to set.
	 */
	private void setAppIdBytes(
			ByteString value) {
		com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
		appId_ = value.toStringUtf8();

	}

	public static final int INTERACTIVEERRORS_FIELD_NUMBER = 3;
	private Internal.ProtobufList<InteractiveError> interactiveErrors_;
	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	@Override
	public List<InteractiveError> getInteractiveErrorsList() {
		return interactiveErrors_;
	}
	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	public List<? extends InteractiveErrorOrBuilder>
	getInteractiveErrorsOrBuilderList() {
		return interactiveErrors_;
	}
	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	@Override
	public int getInteractiveErrorsCount() {
		return interactiveErrors_.size();
	}
	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	@Override
	public InteractiveError getInteractiveErrors(int index) {
		return interactiveErrors_.get(index);
	}
	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	public InteractiveErrorOrBuilder getInteractiveErrorsOrBuilder(
			int index) {
		return interactiveErrors_.get(index);
	}
	private void ensureInteractiveErrorsIsMutable() {
		Internal.ProtobufList<InteractiveError> tmp = interactiveErrors_;
		if (!tmp.isModifiable()) {
			interactiveErrors_ =
					GeneratedMessageLite.mutableCopy(tmp);
		}
	}

	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	private void setInteractiveErrors(
			int index, InteractiveError value) {
		value.getClass();
		ensureInteractiveErrorsIsMutable();
		interactiveErrors_.set(index, value);
	}
	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	private void addInteractiveErrors(InteractiveError value) {
		value.getClass();
		ensureInteractiveErrorsIsMutable();
		interactiveErrors_.add(value);
	}
	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	private void addInteractiveErrors(
			int index, InteractiveError value) {
		value.getClass();
		ensureInteractiveErrorsIsMutable();
		interactiveErrors_.add(index, value);
	}
	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	private void addAllInteractiveErrors(
			Iterable<? extends InteractiveError> values) {
		ensureInteractiveErrorsIsMutable();
		com.google.protobuf.AbstractMessageLite.addAll(
				values, interactiveErrors_);
	}
	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	private void clearInteractiveErrors() {
		interactiveErrors_ = emptyProtobufList();
	}
	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	private void removeInteractiveErrors(int index) {
		ensureInteractiveErrorsIsMutable();
		interactiveErrors_.remove(index);
	}

	public static final int CURRENTTIME_FIELD_NUMBER = 4;
	private long currentTime_;
	/**
	 * <code>int64 CurrentTime = 4;</code>
	 * @return The currentTime.
	 */
	@Override
	public long getCurrentTime() {
		return currentTime_;
	}
	/**
	 * <code>int64 CurrentTime = 4;</code>
	 * @param value The currentTime to set.
	 */
	private void setCurrentTime(long value) {

		currentTime_ = value;
	}
	/**
	 * <code>int64 CurrentTime = 4;</code>
	 */
	private void clearCurrentTime() {

		currentTime_ = 0L;
	}

	public static final int UPDATEINFO_FIELD_NUMBER = 5;
	private AppUpdateInfo updateInfo_;
	/**
	 * <code>.AppUpdateInfo UpdateInfo = 5;</code>
	 */
	@Override
	public boolean hasUpdateInfo() {
		return updateInfo_ != null;
	}
	/**
	 * <code>.AppUpdateInfo UpdateInfo = 5;</code>
	 */
	@Override
	public AppUpdateInfo getUpdateInfo() {
		return updateInfo_ == null ? AppUpdateInfo.getDefaultInstance() : updateInfo_;
	}

	private void setUpdateInfo(AppUpdateInfo value) {
		value.getClass();
		updateInfo_ = value;
	}

	private void mergeUpdateInfo(AppUpdateInfo value) {
		value.getClass();
		if (updateInfo_ != null &&
				updateInfo_ != AppUpdateInfo.getDefaultInstance()) {
			updateInfo_ =
					AppUpdateInfo.newBuilder(updateInfo_).mergeFrom(value).buildPartial();
		} else {
			updateInfo_ = value;
		}
	}

	/**
	 * <code>.AppUpdateInfo UpdateInfo = 5;</code>
	 */
	private void clearUpdateInfo() {  updateInfo_ = null;
	}

	public static final int KEYS_FIELD_NUMBER = 6;
	private Internal.ProtobufList<KeyValueEntry> keys_;
	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	@Override
	public List<KeyValueEntry> getKeysList() {
		return keys_;
	}
	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	public List<? extends KeyValueEntryOrBuilder>
	getKeysOrBuilderList() {
		return keys_;
	}
	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	@Override
	public int getKeysCount() {
		return keys_.size();
	}
	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	@Override
	public KeyValueEntry getKeys(int index) {
		return keys_.get(index);
	}
	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	public KeyValueEntryOrBuilder getKeysOrBuilder(
			int index) {
		return keys_.get(index);
	}
	private void ensureKeysIsMutable() {
		Internal.ProtobufList<KeyValueEntry> tmp = keys_;
		if (!tmp.isModifiable()) {
			keys_ =
					GeneratedMessageLite.mutableCopy(tmp);
		}
	}

	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	private void setKeys(
			int index, KeyValueEntry value) {
		value.getClass();
		ensureKeysIsMutable();
		keys_.set(index, value);
	}
	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	private void addKeys(KeyValueEntry value) {
		value.getClass();
		ensureKeysIsMutable();
		keys_.add(value);
	}
	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	private void addKeys(
			int index, KeyValueEntry value) {
		value.getClass();
		ensureKeysIsMutable();
		keys_.add(index, value);
	}
	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	private void addAllKeys(
			Iterable<? extends KeyValueEntry> values) {
		ensureKeysIsMutable();
		com.google.protobuf.AbstractMessageLite.addAll(
				values, keys_);
	}
	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	private void clearKeys() {
		keys_ = emptyProtobufList();
	}
	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	private void removeKeys(int index) {
		ensureKeysIsMutable();
		keys_.remove(index);
	}

	public static final int CONFIG_FIELD_NUMBER = 7;
	private AppLevelConfig config_;
	/**
	 * <code>.AppLevelConfig Config = 7;</code>
	 */
	@Override
	public boolean hasConfig() {
		return config_ != null;
	}
	/**
	 * <code>.AppLevelConfig Config = 7;</code>
	 */
	@Override
	public AppLevelConfig getConfig() {
		return config_ == null ? AppLevelConfig.getDefaultInstance() : config_;
	}

	private void setConfig(AppLevelConfig value) {
		value.getClass();
		config_ = value;
	}

	private void mergeConfig(AppLevelConfig value) {
		value.getClass();
		if (config_ != null &&
				config_ != AppLevelConfig.getDefaultInstance()) {
			config_ =
					AppLevelConfig.newBuilder(config_).mergeFrom(value).buildPartial();
		} else {
			config_ = value;
		}
	}

	/**
	 * <code>.AppLevelConfig Config = 7;</code>
	 */
	private void clearConfig() {  config_ = null;
	}

	public static final int APPERRORS_FIELD_NUMBER = 8;
	private Internal.ProtobufList<ApplicationError> appErrors_;
	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	@Override
	public List<ApplicationError> getAppErrorsList() {
		return appErrors_;
	}
	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	public List<? extends ApplicationErrorOrBuilder>
	getAppErrorsOrBuilderList() {
		return appErrors_;
	}
	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	@Override
	public int getAppErrorsCount() {
		return appErrors_.size();
	}
	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	@Override
	public ApplicationError getAppErrors(int index) {
		return appErrors_.get(index);
	}
	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	public ApplicationErrorOrBuilder getAppErrorsOrBuilder(
			int index) {
		return appErrors_.get(index);
	}
	private void ensureAppErrorsIsMutable() {
		Internal.ProtobufList<ApplicationError> tmp = appErrors_;
		if (!tmp.isModifiable()) {
			appErrors_ =
					GeneratedMessageLite.mutableCopy(tmp);
		}
	}

	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	private void setAppErrors(
			int index, ApplicationError value) {
		value.getClass();
		ensureAppErrorsIsMutable();
		appErrors_.set(index, value);
	}
	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	private void addAppErrors(ApplicationError value) {
		value.getClass();
		ensureAppErrorsIsMutable();
		appErrors_.add(value);
	}
	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	private void addAppErrors(
			int index, ApplicationError value) {
		value.getClass();
		ensureAppErrorsIsMutable();
		appErrors_.add(index, value);
	}
	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	private void addAllAppErrors(
			Iterable<? extends ApplicationError> values) {
		ensureAppErrorsIsMutable();
		com.google.protobuf.AbstractMessageLite.addAll(
				values, appErrors_);
	}
	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	private void clearAppErrors() {
		appErrors_ = emptyProtobufList();
	}
	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	private void removeAppErrors(int index) {
		ensureAppErrorsIsMutable();
		appErrors_.remove(index);
	}

	public static InitResponse parseFrom(
			ByteBuffer data)
					throws InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static InitResponse parseFrom(
			ByteBuffer data,
			ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static InitResponse parseFrom(ByteString data)
			throws InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static InitResponse parseFrom(
			ByteString data,
			ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static InitResponse parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static InitResponse parseFrom(
			byte[] data,
			ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static InitResponse parseFrom(InputStream input)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}
	public static InitResponse parseFrom(
			InputStream input,
			ExtensionRegistryLite extensionRegistry)
					throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}
	public static InitResponse parseDelimitedFrom(InputStream input)
			throws IOException {
		return parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}
	public static InitResponse parseDelimitedFrom(
			InputStream input,
			ExtensionRegistryLite extensionRegistry)
					throws IOException {
		return parseDelimitedFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}
	public static InitResponse parseFrom(CodedInputStream input)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}
	public static InitResponse parseFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
					throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static Builder newBuilder() {
		return (Builder) DEFAULT_INSTANCE.createBuilder();
	}
	public static Builder newBuilder(InitResponse prototype) {
		return DEFAULT_INSTANCE.createBuilder(prototype);
	}

	/**
	 * Protobuf type {@code InitResponse}
	 */
	public static final class Builder extends
			GeneratedMessageLite.Builder<
			InitResponse, Builder> implements
			InitResponseOrBuilder {
		// Construct using InitResponse.newBuilder()
		private Builder() {
			super(DEFAULT_INSTANCE);
		}


		/**
		 * <code>string AppId = 1;</code>
		 */
		@Override
		public String getAppId() {
			return instance.getAppId();
		}
		/**
		 * <code>string AppId = 1;</code>
		 */
		@Override
		public ByteString
		getAppIdBytes() {
			return instance.getAppIdBytes();
		}
		/**
		 * <code>string AppId = 1;</code>
		 * @param value The appId to set.
		 * @return This builder for chaining.
		 */
		public Builder setAppId(
				String value) {
			copyOnWrite();
			instance.setAppId(value);
			return this;
		}
		/**
		 * <code>string AppId = 1;</code>
		 * @return This builder for chaining.
		 */
		public Builder clearAppId() {
			copyOnWrite();
			instance.clearAppId();
			return this;
		}
		/**
		 * <code>string AppId = 1;</code>
		 * @param value The bytes for appId to set.
		 * @return This builder for chaining.
		 */
		public Builder setAppIdBytes(
				ByteString value) {
			copyOnWrite();
			instance.setAppIdBytes(value);
			return this;
		}

		/**
		 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
		 */
		@Override
		public List<InteractiveError> getInteractiveErrorsList() {
			return Collections.unmodifiableList(
					instance.getInteractiveErrorsList());
		}
		/**
		 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
		 */
		@Override
		public int getInteractiveErrorsCount() {
			return instance.getInteractiveErrorsCount();
		}/**
		 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
		 */
		@Override
		public InteractiveError getInteractiveErrors(int index) {
			return instance.getInteractiveErrors(index);
		}
		/**
		 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
		 */
		public Builder setInteractiveErrors(
				int index, InteractiveError value) {
			copyOnWrite();
			instance.setInteractiveErrors(index, value);
			return this;
		}
		/**
		 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
		 */
		public Builder setInteractiveErrors(
				int index, InteractiveError.Builder builderForValue) {
			copyOnWrite();
			instance.setInteractiveErrors(
					index, builderForValue.build());
			return this;
		}
		/**
		 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
		 */
		public Builder addInteractiveErrors(InteractiveError value) {
			copyOnWrite();
			instance.addInteractiveErrors(value);
			return this;
		}
		/**
		 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
		 */
		public Builder addInteractiveErrors(
				int index, InteractiveError value) {
			copyOnWrite();
			instance.addInteractiveErrors(index, value);
			return this;
		}
		/**
		 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
		 */
		public Builder addInteractiveErrors(
				InteractiveError.Builder builderForValue) {
			copyOnWrite();
			instance.addInteractiveErrors(builderForValue.build());
			return this;
		}
		/**
		 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
		 */
		public Builder addInteractiveErrors(
				int index, InteractiveError.Builder builderForValue) {
			copyOnWrite();
			instance.addInteractiveErrors(
					index, builderForValue.build());
			return this;
		}
		/**
		 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
		 */
		public Builder addAllInteractiveErrors(
				Iterable<? extends InteractiveError> values) {
			copyOnWrite();
			instance.addAllInteractiveErrors(values);
			return this;
		}
		/**
		 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
		 */
		public Builder clearInteractiveErrors() {
			copyOnWrite();
			instance.clearInteractiveErrors();
			return this;
		}
		/**
		 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
		 */
		public Builder removeInteractiveErrors(int index) {
			copyOnWrite();
			instance.removeInteractiveErrors(index);
			return this;
		}

		/**
		 * <code>int64 CurrentTime = 4;</code>
		 * @return The currentTime.
		 */
		@Override
		public long getCurrentTime() {
			return instance.getCurrentTime();
		}
		/**
		 * <code>int64 CurrentTime = 4;</code>
		 * @param value The currentTime to set.
		 * @return This builder for chaining.
		 */
		public Builder setCurrentTime(long value) {
			copyOnWrite();
			instance.setCurrentTime(value);
			return this;
		}
		/**
		 * <code>int64 CurrentTime = 4;</code>
		 * @return This builder for chaining.
		 */
		public Builder clearCurrentTime() {
			copyOnWrite();
			instance.clearCurrentTime();
			return this;
		}

		/**
		 * <code>.AppUpdateInfo UpdateInfo = 5;</code>
		 */
		@Override
		public boolean hasUpdateInfo() {
			return instance.hasUpdateInfo();
		}
		/**
		 * <code>.AppUpdateInfo UpdateInfo = 5;</code>
		 */
		@Override
		public AppUpdateInfo getUpdateInfo() {
			return instance.getUpdateInfo();
		}
		/**
		 * <code>.AppUpdateInfo UpdateInfo = 5;</code>
		 */
		public Builder setUpdateInfo(AppUpdateInfo value) {
			copyOnWrite();
			instance.setUpdateInfo(value);
			return this;
		}
		/**
		 * <code>.AppUpdateInfo UpdateInfo = 5;</code>
		 */
		public Builder setUpdateInfo(
				AppUpdateInfo.Builder builderForValue) {
			copyOnWrite();
			instance.setUpdateInfo(builderForValue.build());
			return this;
		}
		/**
		 * <code>.AppUpdateInfo UpdateInfo = 5;</code>
		 */
		public Builder mergeUpdateInfo(AppUpdateInfo value) {
			copyOnWrite();
			instance.mergeUpdateInfo(value);
			return this;
		}
		/**
		 * <code>.AppUpdateInfo UpdateInfo = 5;</code>
		 */
		public Builder clearUpdateInfo() {
			copyOnWrite();
			instance.clearUpdateInfo();
			return this;
		}

		/**
		 * <code>repeated .KeyValueEntry Keys = 6;</code>
		 */
		@Override
		public List<KeyValueEntry> getKeysList() {
			return Collections.unmodifiableList(
					instance.getKeysList());
		}
		/**
		 * <code>repeated .KeyValueEntry Keys = 6;</code>
		 */
		@Override
		public int getKeysCount() {
			return instance.getKeysCount();
		}/**
		 * <code>repeated .KeyValueEntry Keys = 6;</code>
		 */
		@Override
		public KeyValueEntry getKeys(int index) {
			return instance.getKeys(index);
		}
		/**
		 * <code>repeated .KeyValueEntry Keys = 6;</code>
		 */
		public Builder setKeys(
				int index, KeyValueEntry value) {
			copyOnWrite();
			instance.setKeys(index, value);
			return this;
		}
		/**
		 * <code>repeated .KeyValueEntry Keys = 6;</code>
		 */
		public Builder setKeys(
				int index, KeyValueEntry.Builder builderForValue) {
			copyOnWrite();
			instance.setKeys(
					index, builderForValue.build());
			return this;
		}
		/**
		 * <code>repeated .KeyValueEntry Keys = 6;</code>
		 */
		public Builder addKeys(KeyValueEntry value) {
			copyOnWrite();
			instance.addKeys(value);
			return this;
		}
		/**
		 * <code>repeated .KeyValueEntry Keys = 6;</code>
		 */
		public Builder addKeys(
				int index, KeyValueEntry value) {
			copyOnWrite();
			instance.addKeys(index, value);
			return this;
		}
		/**
		 * <code>repeated .KeyValueEntry Keys = 6;</code>
		 */
		public Builder addKeys(
				KeyValueEntry.Builder builderForValue) {
			copyOnWrite();
			instance.addKeys(builderForValue.build());
			return this;
		}
		/**
		 * <code>repeated .KeyValueEntry Keys = 6;</code>
		 */
		public Builder addKeys(
				int index, KeyValueEntry.Builder builderForValue) {
			copyOnWrite();
			instance.addKeys(
					index, builderForValue.build());
			return this;
		}
		/**
		 * <code>repeated .KeyValueEntry Keys = 6;</code>
		 */
		public Builder addAllKeys(
				Iterable<? extends KeyValueEntry> values) {
			copyOnWrite();
			instance.addAllKeys(values);
			return this;
		}
		/**
		 * <code>repeated .KeyValueEntry Keys = 6;</code>
		 */
		public Builder clearKeys() {
			copyOnWrite();
			instance.clearKeys();
			return this;
		}
		/**
		 * <code>repeated .KeyValueEntry Keys = 6;</code>
		 */
		public Builder removeKeys(int index) {
			copyOnWrite();
			instance.removeKeys(index);
			return this;
		}

		/**
		 * <code>.AppLevelConfig Config = 7;</code>
		 */
		@Override
		public boolean hasConfig() {
			return instance.hasConfig();
		}
		/**
		 * <code>.AppLevelConfig Config = 7;</code>
		 */
		@Override
		public AppLevelConfig getConfig() {
			return instance.getConfig();
		}
		/**
		 * <code>.AppLevelConfig Config = 7;</code>
		 */
		public Builder setConfig(AppLevelConfig value) {
			copyOnWrite();
			instance.setConfig(value);
			return this;
		}
		/**
		 * <code>.AppLevelConfig Config = 7;</code>
		 */
		public Builder setConfig(
				AppLevelConfig.Builder builderForValue) {
			copyOnWrite();
			instance.setConfig(builderForValue.build());
			return this;
		}
		/**
		 * <code>.AppLevelConfig Config = 7;</code>
		 */
		public Builder mergeConfig(AppLevelConfig value) {
			copyOnWrite();
			instance.mergeConfig(value);
			return this;
		}
		/**
		 * <code>.AppLevelConfig Config = 7;</code>
		 */
		public Builder clearConfig() {
			copyOnWrite();
			instance.clearConfig();
			return this;
		}

		/**
		 * <code>repeated .ApplicationError AppErrors = 8;</code>
		 */
		@Override
		public List<ApplicationError> getAppErrorsList() {
			return Collections.unmodifiableList(
					instance.getAppErrorsList());
		}
		/**
		 * <code>repeated .ApplicationError AppErrors = 8;</code>
		 */
		@Override
		public int getAppErrorsCount() {
			return instance.getAppErrorsCount();
		}/**
		 * <code>repeated .ApplicationError AppErrors = 8;</code>
		 */
		@Override
		public ApplicationError getAppErrors(int index) {
			return instance.getAppErrors(index);
		}
		/**
		 * <code>repeated .ApplicationError AppErrors = 8;</code>
		 */
		public Builder setAppErrors(
				int index, ApplicationError value) {
			copyOnWrite();
			instance.setAppErrors(index, value);
			return this;
		}
		/**
		 * <code>repeated .ApplicationError AppErrors = 8;</code>
		 */
		public Builder setAppErrors(
				int index, ApplicationError.Builder builderForValue) {
			copyOnWrite();
			instance.setAppErrors(
					index, builderForValue.build());
			return this;
		}
		/**
		 * <code>repeated .ApplicationError AppErrors = 8;</code>
		 */
		public Builder addAppErrors(ApplicationError value) {
			copyOnWrite();
			instance.addAppErrors(value);
			return this;
		}
		/**
		 * <code>repeated .ApplicationError AppErrors = 8;</code>
		 */
		public Builder addAppErrors(
				int index, ApplicationError value) {
			copyOnWrite();
			instance.addAppErrors(index, value);
			return this;
		}
		/**
		 * <code>repeated .ApplicationError AppErrors = 8;</code>
		 */
		public Builder addAppErrors(
				ApplicationError.Builder builderForValue) {
			copyOnWrite();
			instance.addAppErrors(builderForValue.build());
			return this;
		}
		/**
		 * <code>repeated .ApplicationError AppErrors = 8;</code>
		 */
		public Builder addAppErrors(
				int index, ApplicationError.Builder builderForValue) {
			copyOnWrite();
			instance.addAppErrors(
					index, builderForValue.build());
			return this;
		}
		/**
		 * <code>repeated .ApplicationError AppErrors = 8;</code>
		 */
		public Builder addAllAppErrors(
				Iterable<? extends ApplicationError> values) {
			copyOnWrite();
			instance.addAllAppErrors(values);
			return this;
		}
		/**
		 * <code>repeated .ApplicationError AppErrors = 8;</code>
		 */
		public Builder clearAppErrors() {
			copyOnWrite();
			instance.clearAppErrors();
			return this;
		}
		/**
		 * <code>repeated .ApplicationError AppErrors = 8;</code>
		 */
		public Builder removeAppErrors(int index) {
			copyOnWrite();
			instance.removeAppErrors(index);
			return this;
		}
	}
	@Override
	@SuppressWarnings({"unchecked"})
	public final Object dynamicMethod(
			GeneratedMessageLite.MethodToInvoke method,
					Object arg0, Object arg1) {
		switch (method) {
		case NEW_MUTABLE_INSTANCE: {
			return new InitResponse();
		}
		case NEW_BUILDER: {
			return new Builder();
		}
		case BUILD_MESSAGE_INFO: {
			Object[] objects = new Object[] {
					"appId_",
					"interactiveErrors_",
					InteractiveError.class,
					"currentTime_",
					"updateInfo_",
					"keys_",
					KeyValueEntry.class,
					"config_",
					"appErrors_",
					ApplicationError.class,
			};
			String info =
					"\u0000\u0007\u0000\u0000\u0001\b\u0007\u0000\u0003\u0000\u0001\u0208\u0003\u001b" +
							"\u0004\u0002\u0005\t\u0006\u001b\u0007\t\b\u001b";
			return newMessageInfo(DEFAULT_INSTANCE, info, objects);
		}
		case GET_DEFAULT_INSTANCE: {
			return DEFAULT_INSTANCE;
		}
		case GET_PARSER: {
			Parser<InitResponse> parser = PARSER;
			if (parser == null) {
				synchronized (InitResponse.class) {
					parser = PARSER;
					if (parser == null) {
						parser =
								new GeneratedMessageLite.DefaultInstanceBasedParser
								<InitResponse>(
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


	private static final InitResponse DEFAULT_INSTANCE;
	static {
		InitResponse defaultInstance = new InitResponse();
		DEFAULT_INSTANCE = defaultInstance;
		GeneratedMessageLite.registerDefaultInstance(
				InitResponse.class, defaultInstance);
	}

	public static InitResponse getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private static volatile Parser<InitResponse> PARSER;

	public static Parser<InitResponse> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}
}
