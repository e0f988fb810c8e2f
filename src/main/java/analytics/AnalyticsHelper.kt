package analytics

import android.os.Bundle
import javax.inject.Inject
import javax.inject.Singleton
import logging.Logger

/**
 * The app's analytics events. The analytics service is not in the build, so this stands in for
 * it and writes each event to the log.
 */
@Singleton
class AnalyticsHelper @Inject constructor() {

    fun logEvent(name: String, params: Bundle) {
        Logger.info("Analytics event %s %s", name, params)
    }
}
