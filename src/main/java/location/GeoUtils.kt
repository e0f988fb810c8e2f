package location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.view.View
import extensions.calculateAge as ageInYears
import extensions.isValidDobFormat
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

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

    /** Whether any location provider is on. */
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** The address the geocoder gives for [location], or null when it gives none. */
    @Suppress("DEPRECATION")
    fun getAddress(context: Context, location: Location): Address? = try {
        Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
    } catch (e: IOException) {
        null
    }

    /** The device's first non-loopback IPv4 address, or "" when it has none. */
    fun getIpAddress(): String = try {
        java.net.NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is java.net.Inet4Address }?.hostAddress.orEmpty()
    } catch (e: java.net.SocketException) {
        ""
    }

    /** Today as the funnel events write it. */
    /** Now, as the live photo's capture time. */
    fun currentTimestamp(): String = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(Date())

    fun currentDate(): String = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(Date())

    fun deviceModel(): String = Build.MANUFACTURER + " " + Build.MODEL

    fun osVersion(): String = Build.VERSION.RELEASE

    /** The Android API level the app runs on. */
    @Suppress("UNUSED_PARAMETER")
    fun operatingSystem(context: Context): Int = Build.VERSION.SDK_INT

    fun showKeyboard(view: View) = viewutils.showKeyboard(view)

    /** Whether [text] is Latin letters and digits only (and not empty). */
    fun isAlphanumeric(text: String): Boolean = text.isNotEmpty() && text.all { it in 'A'..'Z' || it in 'a'..'z' || it in '0'..'9' }

    /** Saves [bitmap] as a JPEG in the app's cache and gives its file address. */
    fun getImageUriFromBitmap(context: Context, bitmap: android.graphics.Bitmap): android.net.Uri {
        val file = java.io.File(context.cacheDir, "image_" + System.currentTimeMillis() + ".jpg")
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        return android.net.Uri.fromFile(file)
    }

    /** Shows the drawable [resId] in [imageView]. */
    /** Full years since the dd/MM/yyyy date [dob]; 0 for a date that is not one. */
    fun calculateAge(dob: String): Int = if (dob.isValidDobFormat()) dob.ageInYears() else 0

    fun loadIcon(context: Context, resId: Int, imageView: android.widget.ImageView) = imageView.setImageResource(resId)
}
