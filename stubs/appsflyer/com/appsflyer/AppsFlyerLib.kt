// Stands in for the AppsFlyer attribution SDK, an analytics service this build does not reach:
// the events the app reports are written to the log.
package com.appsflyer

import android.content.Context

class AppsFlyerLib private constructor() {

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>) {
        android.util.Log.i("AppsFlyer", "$eventName $eventValues")
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
