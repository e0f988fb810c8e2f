package navigator

import androidx.fragment.app.Fragment

/** An activity that hosts account-opening pages by their page ids. */
interface FragmentHost {

    fun addFragmentEntry(fragmentEntry: FragmentEntry)

    fun createFragment(pageId: String): Fragment?

    fun setFragmentListener(listener: (FragmentListener) -> Unit)

    fun setPageTitle(page: String, title: AppTitle?)

    fun clearPageTitles()

    fun showLoader()

    fun hideLoader()
}
