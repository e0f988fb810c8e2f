package navigator

import android.os.Bundle

/** A page to show: its id, its arguments and whether back returns to the page shown before. */
data class FragmentEntry(val pageId: String, val args: Bundle? = null, val addToBackStack: Boolean = true) {

    companion object {
        const val PAGE_ID = "pageId"
        const val HOME = "home"

        fun home() = FragmentEntry(HOME, null, false)
    }
}
