/*
 * Shows CoachMarksDialogFragment over a host fragment that supplies two coach-mark pages and
 * records every updateIndices call, then walks through it. Next moves to the second page and
 * reports (1, 7), and a tap on the last page reports (2, -1) and removes the dialog. A second
 * walkthrough skipped from its first page reports the same (2, -1). The dialog is shown in the
 * screen's child fragment manager, under the fragment that implements CoachMarkCoordinator.
 */
package com.calrirex.mobile.coreui.coachmark

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import coachmarks.HomeSectionItem
import coachmarks.PageDescriptor
import com.calrirex.mobile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class CoachMarksDialogFragmentTest {

    class HomeScreen : Fragment(), CoachMarkCoordinator {
        val reported = mutableListOf<Pair<Int, Int>>()

        /**
         * Each index gets its own section bounds. Index 0 gives 200 and 400, and index 1 gives 500
         * and 700.
         */
        override fun getPageCoachMark() = CoachMarkPage(
            { index -> HomeSectionItem(200 + 300 * index, 400 + 300 * index, 600, 20) },
            listOf(PageDescriptor(0, "Transfer funds here", 3), PageDescriptor(1, "Our stock ideas", 7))
        )

        override fun updateIndices(startIndex: Int, endIndex: Int) {
            reported += startIndex to endIndex
        }
    }

    private fun View.tap() {
        performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun stepsThroughThePagesAndTellsTheScreenUntilTheWalkthroughEnds() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val screen = HomeScreen()
        // commitNow attaches the screen at once, so its child fragment manager is ready for
        // show().
        activity.supportFragmentManager.beginTransaction().add(screen, "home").commitNow()

        val marks = CoachMarksDialogFragment()
        marks.show(screen.childFragmentManager, "Home")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Transfer funds here", marks.binding.titleText.text.toString())

        marks.binding.nextButton.tap()
        assertEquals(listOf(1 to 7), screen.reported)
        // The report is recorded as soon as the tap is handled, but the title change needs polling
        // before it shows.
        waitUntil { marks.binding.titleText.text.toString() == "Our stock ideas" }
        assertEquals("Got it", marks.binding.nextButton.text.toString())

        marks.binding.nextButton.tap()
        // Finishing from the last page appends (2, -1) after the earlier (1, 7).
        assertEquals(listOf(1 to 7, 2 to -1), screen.reported)
        assertFalse(marks.isAdded)

        val skipped = CoachMarksDialogFragment()
        skipped.show(screen.childFragmentManager, "Home")
        shadowOf(Looper.getMainLooper()).idle()
        skipped.binding.skipButton.tap()
        // Skipping from the first page reports the same pair as finishing, so last() is checked
        // rather than the whole list.
        assertEquals(2 to -1, screen.reported.last())
        assertFalse(skipped.isAdded)
    }
}
