package com.calrirex.mobile.coreui.coachmark

/** The screen that hosts a [CoachMarksDialogFragment]: it gives the walkthrough and follows its steps. */
interface CoachMarkCoordinator {

    fun getPageCoachMark(): CoachMarkPage

    /** Told at each step, and with (pages.size, -1) when the walkthrough ends. */
    fun updateIndices(startIndex: Int, endIndex: Int)
}
