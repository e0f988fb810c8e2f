package an0

import androidx.fragment.app.Fragment
import event.NavigationEvent
import navigator.AppTitle
import navigator.FragmentEntry

/** An activity that shows pages by their page ids in one of its frames. */
interface PageHost {

    /** Whether the host is meant for test builds only. */
    fun testEnvOnly(): Boolean

    fun containerId(): Int

    fun showLoader()

    fun hideLoader()

    fun setPageTitle(page: String, appTitle: AppTitle?)

    fun hideTitle()

    fun clearPageTitles()

    fun setNavigationListener(listener: Function1<NavigationEvent, Unit>)

    fun openFragment(fragmentEntry: FragmentEntry)

    fun resolveFragment(pageId: String): Fragment?
}
