package com.calrirex.mobile.pinkassist.pinassistmtf

import io.reactivex.Observable
import items.PinkAssistMtfEvent
import model.PinkAssistMtfModel
import uistate.UiState

/** The margin trade funding help page as its presenter sees it. */
interface PinkAssistMtfView {
    fun renderState(uiModel: UiState<PinkAssistMtfModel>)
    fun observeBannerClicks(): Observable<PinkAssistMtfEvent.BannerClick>
    fun observeLinkClicks(): Observable<PinkAssistMtfEvent.LinkClick>
    fun swipeRefreshes(): Observable<Unit>

    /** Shows the explainer image at [url], with the depository's link when [showLink]. */
    fun showHelpDialog(url: String, showLink: Boolean)
    fun showNoLinkAvailable()
}
