package navigator

import androidx.fragment.app.Fragment

/** Makes the page a page id names. */
interface FragmentResolver {

    fun resolve(pageId: String): Fragment
}
