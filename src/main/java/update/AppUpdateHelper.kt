package update

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.pm.PackageInfoCompat
import com.calrirex.mobile.R
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Knows which version of the app ran last. Data kept by a version older than the oldest one whose
 * data this version reads (the integer resource min_data_version_code) must be reset.
 */
class AppUpdateHelper @Inject constructor(
    private val context: Context,
    private val preferences: SharedPreferences
) {

    private val versionCode: Int
        get() = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        ).toInt()

    fun isDataResetRequired(): Boolean {
        val lastVersionCode = preferences.getInt(KEY_LAST_VERSION_CODE, NONE)
        return lastVersionCode != NONE &&
            lastVersionCode < context.resources.getInteger(R.integer.min_data_version_code)
    }

    /** Records the running version as the last one that ran, then emits its version code. */
    fun onAppUpdateChecked(): Observable<Int> = Observable.fromCallable {
        versionCode.also { preferences.edit().putInt(KEY_LAST_VERSION_CODE, it).apply() }
    }

    private companion object {
        const val KEY_LAST_VERSION_CODE = "lastVersionCode"
        const val NONE = -1
    }
}
