package util

import android.content.Context
import android.net.ConnectivityManager
import android.util.Base64

/** Network check and the client-credentials header of the KYC service's calls. */
object AuthUtil {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** "Bearer " and the unwrapped, URL-safe Base64 of "clientId:clientSecret". */
    @JvmStatic
    fun buildAuthHeader(clientId: String?, clientSecret: String?): String =
        "Bearer " + Base64.encodeToString("$clientId:$clientSecret".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
}
