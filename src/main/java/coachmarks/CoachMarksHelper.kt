package coachmarks

import android.view.View
import androidx.fragment.app.Fragment
import util.ItemViewFactory

/** Measures the window a screen's coach marks lie over. */
class CoachMarksHelper(private val fragment: Fragment) {

    /** The window's whole view, whose height is the screen's. */
    fun rootView(): View = fragment.requireActivity().window.decorView

    /** The space a coach mark keeps from its section. */
    fun spacing(): Int = ItemViewFactory.topOffset(fragment.requireContext())
}
