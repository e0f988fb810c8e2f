package com.calrirex.trading.models;

import java.util.List;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by InitResponse and its Builder. The UpdateInfo and Config getters never return
 * null. When unset they return the type's default instance, so call hasUpdateInfo or hasConfig to
 * tell "absent" from "empty". AppId is never null either: it starts as an empty string, and
 * setAppId throws on null. List getters on the Builder return unmodifiable views.
 */
public interface InitResponseOrBuilder extends
		MessageLiteOrBuilder {

	/**
	 * <code>string AppId = 1;</code>
	 * @return The appId.
	 */
	String getAppId();
	/**
	 * <code>string AppId = 1;</code>
	 * @return The bytes for appId.
	 */
	ByteString
	getAppIdBytes();

	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	List<InteractiveError>
	getInteractiveErrorsList();
	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	InteractiveError getInteractiveErrors(int index);
	/**
	 * <code>repeated .InteractiveError InteractiveErrors = 3;</code>
	 */
	int getInteractiveErrorsCount();

	/**
	 * <code>int64 CurrentTime = 4;</code>
	 * @return The currentTime.
	 */
	long getCurrentTime();

	/**
	 * <code>.AppUpdateInfo UpdateInfo = 5;</code>
	 * @return Whether the updateInfo field is set.
	 */
	boolean hasUpdateInfo();
	/**
	 * <code>.AppUpdateInfo UpdateInfo = 5;</code>
	 * @return The updateInfo.
	 */
	AppUpdateInfo getUpdateInfo();

	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	List<KeyValueEntry>
	getKeysList();
	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	KeyValueEntry getKeys(int index);
	/**
	 * <code>repeated .KeyValueEntry Keys = 6;</code>
	 */
	int getKeysCount();

	/**
	 * <code>.AppLevelConfig Config = 7;</code>
	 * @return Whether the config field is set.
	 */
	boolean hasConfig();
	/**
	 * <code>.AppLevelConfig Config = 7;</code>
	 * @return The config.
	 */
	AppLevelConfig getConfig();

	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	List<ApplicationError>
	getAppErrorsList();
	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	ApplicationError getAppErrors(int index);
	/**
	 * <code>repeated .ApplicationError AppErrors = 8;</code>
	 */
	int getAppErrorsCount();

	@Override
	MessageLite getDefaultInstanceForType();

	@Override
	boolean isInitialized();
}
