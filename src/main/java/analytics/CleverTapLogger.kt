package analytics

import javax.inject.Inject
import logging.Logger

/** Reports the app's analytics events: written to the app's log. */
class CleverTapLogger @Inject constructor() {

    fun logEvent(name: String, data: Map<String, String>) {
        Logger.info("Event %s %s", name, data)
    }

    fun track(name: String, data: Map<String, String>) = logEvent(name, data)
}
