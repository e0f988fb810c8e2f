package tracking

import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI

/** Tracks a funnel event for the lead with the given mobile number. */
object EventTracker {

    fun track(context: Context, mobile: String, event: String, properties: Map<String, Any>) {
        CleverTapAPI.getDefaultInstance(context)?.pushEvent(event, properties + ("mobile_number" to mobile))
    }

    fun trackEvent(context: Context, mobile: String, event: String, properties: Map<String, Any>) =
        track(context, mobile, event, properties)
}
