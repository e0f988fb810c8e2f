package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/** The device's active network, as the platform's connectivity service reports it. */
object NetworkUtils {

    fun getNetworkInfo(context: Context): NetworkInfo? =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    fun isConnected(context: Context): Boolean = getNetworkInfo(context)?.isConnected == true
}
