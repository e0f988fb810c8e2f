package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import javax.inject.Inject
import permissions.PermissionUtils

/** Follows the device's location while started (when the app may read it); [getLocation] is the latest fix. */
class UserLocationHelper @Inject constructor(private val context: Context) {

    private val manager get() = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    private var latest: Location? = null

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            latest = location
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    @SuppressLint("MissingPermission")
    fun start() {
        val manager = manager ?: return
        if (!PermissionUtils.hasLocationPermission(context)) return
        manager.getProviders(true).forEach { provider ->
            manager.getLastKnownLocation(provider)?.let { if (latest == null || it.time > latest!!.time) latest = it }
            manager.requestLocationUpdates(provider, 3000L, 0f, listener, Looper.getMainLooper())
        }
    }

    fun stop() {
        manager?.removeUpdates(listener)
    }

    fun getLocation(): Location? = latest
}
