package coachmarks

import androidx.fragment.app.Fragment
import com.calrirex.mobile.coreui.coachmark.CoachMarkCoordinator
import com.calrirex.mobile.coreui.coachmark.CoachMarkPage

/**
 * A screen that hosts a coach-mark walkthrough over its list: it gives the walkthrough's [pages]
 * and scrolls its list to each step's section ([scrollTo] gets the step's two indices).
 */
interface IndicesListener : CoachMarkCoordinator {

    val pages: CoachMarkPage

    fun scrollTo(section: Int, gridPosition: Int)

    /** Measures the screen the walkthrough lies over. */
    val coachMarksHelper: CoachMarksHelper get() = CoachMarksHelper(this as Fragment)

    override fun getPageCoachMark(): CoachMarkPage = pages

    override fun updateIndices(startIndex: Int, endIndex: Int) = scrollTo(startIndex, endIndex)
}
