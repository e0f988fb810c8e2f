// Stands in for the AppsFlyer attribution SDK (com.appsflyer:af-android-sdk), an outside marketing
// service: the uninstall-tracking token is kept here instead of being sent to the vendor's servers.
package com.appsflyer

import android.content.Context
import android.util.Log

class AppsFlyerLib private constructor() {

    private var uninstallToken: String? = null

    fun updateServerUninstallToken(context: Context, token: String) {
        uninstallToken = token
        Log.i("AppsFlyerLib", "Uninstall token updated")
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
