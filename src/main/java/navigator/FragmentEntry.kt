package navigator

import android.os.Bundle

/** A page to open in a host: its page id, its arguments and whether Back returns to the page before it. */
class FragmentEntry(val pageId: String, val args: Bundle = Bundle(), val addToBackStack: Boolean = true) {

    companion object {
        /** The page account opening starts from: the lead form. */
        const val HOME = "jetverifymobile"

        /** The start page, with the pages before it cleared. */
        fun home() = FragmentEntry(HOME, Bundle(), false)
    }
}
