package host

import androidx.fragment.app.Fragment
import navigator.FragmentEntry
import navigator.FragmentEvent
import navigator.TextValue

/**
 * An activity that hosts pages: it makes a page from its id, shows it in its container, shows
 * and hides its loader, and hears each page's toolbar state.
 */
interface ActivityListener {

    fun isNavigationHost(): Boolean

    fun setupViews()

    fun setFragmentEventListener(listener: (FragmentEvent) -> Unit)

    fun getContainerId(): Int

    fun createFragment(pageId: String): Fragment

    fun navigateTo(fragmentEntry: FragmentEntry)

    fun onHostReady()

    fun showLoader()

    fun hideLoader()

    fun setPageTitle(page: String, textValue: TextValue?)

    fun onContainerStateChanged(page: String, state: LoaderConfig)

    /** Shows pages in this host's container. */
    fun getFragmentNavigator(): FragmentNavigator = FragmentNavigator(this)
}
