package device

import android.content.Context
import android.content.pm.PackageManager
import utils.hasLocationPermission

/** What the device allows the app. */
object DeviceUtils {

    /** Whether the device has a location provider and the app may read it. */
    fun canUseLocation(context: Context) =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION) && context.hasLocationPermission()
}
