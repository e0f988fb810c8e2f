package analytics

import javax.inject.Inject
import logging.Logger

/** The app's analytics events; the analytics service is not part of this build, so they go to the log. */
class CleverTapLogger @Inject constructor() {

    fun logEvent(vararg properties: Pair<String, Any>) {
        Logger.info("Analytics event %s", properties.toMap())
    }

    fun trackEvent(name: String, properties: Map<String, Any>) {
        Logger.info("Analytics event %s %s", name, properties)
    }
}
