package location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings

/** Location checks. */
object GeoUtils {

    /**
     * Whether the device gives mock locations: the last known location of any provider came from a
     * mock provider, or (before Android 6) mock locations are allowed in the developer settings.
     */
    @Suppress("DEPRECATION")
    fun isMockLocationOn(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION) == "1"
        }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.allProviders.any { provider ->
            locationManager.getLastKnownLocation(provider)?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) it.isMock else it.isFromMockProvider
            } ?: false
        }
    }
}
