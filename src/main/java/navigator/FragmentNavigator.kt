package navigator

import androidx.fragment.app.Fragment

/** A screen that hosts pages: it hears of the pages added, detached and restored, and opens pages by id. */
interface FragmentNavigator {
    fun registerFragmentListener(listener: (FragmentEvent) -> Unit)
    fun onFragmentAdded(fragmentEntry: FragmentEntry)
    fun onFragmentDetached()
    fun onFragmentsRestored()
    fun findFragment(pageId: String): Fragment?
    fun openFragmentPage(page: String, navArgs: NavArgs?)
}
