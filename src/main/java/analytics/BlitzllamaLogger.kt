package analytics

import androidx.core.os.bundleOf
import javax.inject.Inject

/** Logs the user's steps that may start a survey, as analytics events named after the step. */
class BlitzllamaLogger @Inject constructor(private val analyticsHelper: AnalyticsHelper) {

    /** The user took a step that no one screen owns. */
    fun logEvent(event: String) = analyticsHelper.logEvent(event, bundleOf())

    fun logEvent(event: String, screen: String) = analyticsHelper.logEvent(event, bundleOf("page" to screen))

    /** The user opened [screen]. */
    fun logScreen(screen: String) = logEvent("screen_view", screen)
}
