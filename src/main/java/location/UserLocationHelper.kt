package location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import user.UserManager
import utils.hasLocationPermission

/**
 * The screens' use of the device's location. The trading screens' check: for a user whose account
 * asks for it, the app must be let read the location; it asks each time the screen comes back until
 * it is. The photo step's fix: while started (when the app may read it), [getLocation] is the latest.
 */
class UserLocationHelper @Inject constructor(private val activity: FragmentActivity, private val userManager: UserManager) {

    /** Whether the device's location may be read. */
    var locationAllowed = false
        private set

    private val manager get() = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    private var latest: Location? = null

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            latest = location
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    fun onResume() {
        locationAllowed = activity.hasLocationPermission()
        if (!locationAllowed && userManager.isMockLocationCheckEnabled()) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_LOCATION) locationAllowed = grantResults.any { it == PackageManager.PERMISSION_GRANTED }
    }

    /** The location settings screen's answer: the permission is read again. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_LOCATION) locationAllowed = activity.hasLocationPermission()
    }

    @SuppressLint("MissingPermission")
    fun start() {
        val manager = manager ?: return
        if (!activity.hasLocationPermission()) return
        manager.getProviders(true).forEach { provider ->
            manager.getLastKnownLocation(provider)?.let { if (latest == null || it.time > latest!!.time) latest = it }
            manager.requestLocationUpdates(provider, 3000L, 0f, listener, Looper.getMainLooper())
        }
    }

    fun stop() {
        manager?.removeUpdates(listener)
    }

    fun getLocation(): Location? = latest

    private companion object {
        const val REQUEST_LOCATION = 4101
    }
}
