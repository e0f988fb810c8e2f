package com.calrirex.mobile.pinkassist.pinassistmtf.ratingsbottomsheet

import analytics.AnalyticsEvents
import io.reactivex.Observable
import uistate.UiState

/** The help rating sheet as its presenter sees it. */
interface PinkAssistRatingView {
    fun observeDismissEvents(): Observable<AnalyticsEvents>

    /** Whether the back key closes the sheet. */
    fun shouldDismissOnBack(): Boolean
    fun observeRatingSelections(): Observable<PinkAssistRatingEvent.RatingSelected>
    fun emailClicks(): Observable<Unit>
    fun callClicks(): Observable<Unit>
    fun callNumber(mNumber: String)
    fun sendEmail(mEmailId: String)

    /** The rating being kept, then the server's thanks. */
    fun showResult(uiModel: UiState<String>)
}
