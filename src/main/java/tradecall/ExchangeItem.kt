package tradecall

import analytics.AnalyticsEvents
import io.reactivex.Observable
import uistate.UiState

/** The call-and-trade sheet as its presenter sees it (the code names this view ExchangeItem). */
interface ExchangeItem {
    val numberClicks: Observable<String>
    val events: Observable<AnalyticsEvents>
    fun dialNumber(mNumber: String)
    fun showItems(uiModel: UiState<List<String>>)
    fun isEmptyStateShown(): Boolean
}
