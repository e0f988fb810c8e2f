package appinit

import android.content.Context
import appupdate.AppUpdateInfoProvider
import android.content.SharedPreferences
import androidx.core.content.pm.PackageInfoCompat
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import uistate.UiState
import io.reactivex.Single

/**
 * Makes the start-up call for this install (known to the server by a device id kept in
 * preferences) and turns its answer into the version the user is asked to update to.
 */
@Singleton
class InitRepository @Inject constructor(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val initApi: InitApi,
    private val appUpdateInfoProvider: AppUpdateInfoProvider
) {

    /** Gives this install its device id on the first launch. */
    fun initialize() {
        if (preferences.getString(KEY_DEVICE_ID, null) == null) {
            preferences.edit().putString(KEY_DEVICE_ID, UUID.randomUUID().toString()).apply()
        }
    }

    fun getAppVersion(): Single<UiState<AppVersion>> {
        val deviceId = preferences.getString(KEY_DEVICE_ID, null) ?: ""
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo).toInt()
        return initApi.init(deviceId, versionCode, "android")
            .map<UiState<AppVersion>> {
                appUpdateInfoProvider.save(it.appMove)
                UiState.SuccessState(it.update ?: AppVersion.noUpdate())
            }
            .onErrorReturn { UiState.ErrorState(it) }
    }

    private companion object {
        const val KEY_DEVICE_ID = "deviceId"
    }
}
