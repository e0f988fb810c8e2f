package tracking

import android.content.Context
import logging.Logger

/**
 * Tracks a funnel event for the lead with the given mobile number. The tracking service is not in
 * the build, so each event is written to the log, as CleverTapLogger writes its events.
 */
object EventTracker {

    @Suppress("UNUSED_PARAMETER")
    fun track(context: Context, mobile: String, event: String, properties: Map<String, Any>) {
        Logger.info("Tracked event %s for %s %s", event, mobile, properties)
    }
}
