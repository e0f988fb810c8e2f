package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

/** Logs the account-opening funnel's events to Firebase Analytics. */
class AnalyticsHelper @Inject constructor(private val context: Context) {

    fun logEvent(name: String, params: Bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }
}
