package location

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import user.UserManager
import utils.hasLocationPermission

/**
 * The location check of the trading screens: for a user whose account asks for it, the app must
 * be let read the device's location; it asks each time the screen comes back until it is.
 */
class UserLocationHelper @Inject constructor(private val activity: FragmentActivity, private val userManager: UserManager) {

    /** Whether the device's location may be read. */
    var locationAllowed = false
        private set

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

    private companion object {
        const val REQUEST_LOCATION = 4101
    }
}
