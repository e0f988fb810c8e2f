package analytics

import javax.inject.Inject
import javax.inject.Singleton
import logging.Logger

/**
 * The app's marketing and analytics events. The marketing service is not in the build, so this
 * stands in for it and writes each event with its properties to the log.
 */
@Singleton
class CleverTapLogger @Inject constructor() {

    fun logEvent(eventName: String, properties: Map<String, Any?>) {
        Logger.info("Marketing event %s %s", eventName, properties)
    }

    fun logEvent(vararg properties: Pair<String, Any>) {
        Logger.info("Analytics event %s", properties.toMap())
    }

    fun trackEvent(name: String, properties: Map<String, Any>) {
        Logger.info("Analytics event %s %s", name, properties)
    }

    fun track(name: String, data: Map<String, String>) = logEvent(name, data)

    /** A popup named [name] was shown (or closed: [shown] false). */
    fun trackPopup(shown: Boolean, name: String) = logEvent(name, mapOf("shown" to shown))

    /** An account-opening funnel event, written like any other marketing event. */
    fun pushEvent(eventName: String, properties: Map<String, Any?>) = logEvent(eventName, properties)

    /** The lead's marketing profile. */
    fun pushProfile(profile: Map<String, Any?>) {
        Logger.info("Marketing profile %s", profile)
    }

    fun logEvent(event: CleverTapEvent) =
        logEvent(event.screenName, mapOf("tab_selected" to event.tabSelected, "navigation" to event.navigation))
}
