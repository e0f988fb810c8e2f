/*
 * Lets the presenter show quote, trendline, tab and message states, and read the page's user
 * actions as one observable for each event type.
 */
package indexquote

import chart.ChartPoint
import io.reactivex.Observable
import quotemodel.QuoteUiModel
import uistate.UiState

/** The index quote page as its presenter sees it. */
interface IndexQuoteView {
    fun onQuoteUpdate(uiModel: UiState<QuoteUiModel>)
    fun onTrendlineChanged(uiModel: UiState<List<ChartPoint>>)
    fun onTabChanged(tabType: TabType)
    fun getSymbol(): String
    fun canHandleBackPress(): Boolean
    fun showMessage(message: String)
    fun showError(error: Throwable)
    /**
     * Must emit once a quote is shown; the presenter then picks the tab and loads the trendline.
     */
    fun dataLoadedEvents(): Observable<IndexQuoteUiEvent.DataLoaded>
    fun watchlistEvents(): Observable<IndexQuoteUiEvent.Watchlist>
    fun chartRangeEvents(): Observable<IndexQuoteUiEvent.ChartRange>
    fun notificationClicks(): Observable<IndexQuoteUiEvent.NotificationClick>
    fun refreshEvents(): Observable<IndexQuoteUiEvent.Refresh>
}
