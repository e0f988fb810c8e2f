package utils

import android.content.Context
import android.net.ConnectivityManager

/** Checks of the device's state that screens make before they load data. */
object PermissionUtils {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun isNetworkConnected(context: Context): Boolean = isNetworkAvailable(context)
}
