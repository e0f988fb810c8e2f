package appupdate

import android.content.SharedPreferences
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton

/** Keeps the update the server last pointed to until the user has been sent to it. */
@Singleton
class AppUpdateInfoProvider @Inject constructor(
    private val preferences: SharedPreferences,
    private val gson: Gson
) {

    fun save(updateInfo: AppUpdateInfo?) {
        preferences.edit().apply {
            if (updateInfo == null) remove(KEY) else putString(KEY, gson.toJson(updateInfo))
        }.apply()
    }

    fun pendingUpdate(): AppUpdateInfo? =
        preferences.getString(KEY, null)?.let { gson.fromJson(it, AppUpdateInfo::class.java) }

    fun markHandled() = save(null)

    private companion object {
        const val KEY = "pendingAppUpdate"
    }
}
