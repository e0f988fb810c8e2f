// Stands in for the AppsFlyer attribution SDK, an outside marketing service this build does not
// reach: the events the app reports are written to the log, and the uninstall-tracking token is
// kept here instead of being sent to the vendor's servers.
package com.appsflyer

import android.content.Context
import android.util.Log

class AppsFlyerLib private constructor() {

    private var uninstallToken: String? = null

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>) {
        Log.i("AppsFlyer", "$eventName $eventValues")
    }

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
