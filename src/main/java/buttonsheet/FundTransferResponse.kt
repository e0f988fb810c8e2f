package buttonsheet

import analytics.AnalyticsEvents
import io.reactivex.Observable
import moreactions.MoreButtonEvent
import uistate.UiState

/** The holdings pages' actions sheet as its presenter sees it. */
interface FundTransferResponse {
    /** The actions tapped. */
    fun observeUiEvents(): Observable<MoreButtonEvent>

    fun renderUiModel(uiModel: UiState<List<MoreButtonEvent>>)

    fun closeSheet()

    fun getActionEvents(): Observable<AnalyticsEvents>

    fun shouldShowLoader(): Boolean
}
