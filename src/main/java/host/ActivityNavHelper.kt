package host

import android.content.Intent
import android.os.Bundle
import javax.inject.Inject
import navigator.FragmentEntry

/**
 * Opens the page an intent asks for: the one named by its "pageId" extra, else the host's home
 * page, with the intent's extras as the page's arguments.
 */
class ActivityNavHelper @Inject constructor(private val host: ActivityListener) {

    fun handleIntent(intent: Intent?) {
        val pageId = intent?.getStringExtra(FragmentEntry.PAGE_ID) ?: FragmentEntry.HOME
        host.navigateTo(FragmentEntry(pageId, Bundle(intent?.extras ?: Bundle()), addToBackStack = false))
    }
}
