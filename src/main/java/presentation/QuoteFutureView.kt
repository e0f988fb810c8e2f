/*
 * Supplies the futures tab's picks and clicks as streams and getters, and takes the loaded quote,
 * detail and trend states back.
 */
package presentation

import chart.ChartPoint
import ef0.CashEvent
import ef0.QuoteCashListener
import io.reactivex.Observable
import quotedetail.QuoteDetailHolder
import quotemodel.ExchangeItem
import quotemodel.ExchangeList
import th0.QuoteDetail
import uistate.UiState

/** The futures quote tab as its presenter sees it. */
interface QuoteFutureView : QuoteCashListener {
    /**
     * When this is null, a full-screen click opens no chart.
     */
    val selectionKey: scrip.Scrip2?
    val selectedExchange: ExchangeItem?
    val exchangeSelections: Observable<Int>
    val quoteUiEvents: Observable<CashEvent.DetailLoaded>
    val fullScreenClicks: Observable<Unit>
    val chartTouches: Observable<Unit>
    val isNotGuestSegment: Boolean
    fun getExpirySelections(): Observable<Int>
    fun updateExpiryFor(exchangeItem: ExchangeItem)
    fun onQuoteLoaded(uiModel: UiState<Pair<ExchangeList, QuoteDetailHolder>>)
    fun onDetailLoaded(uiModel: UiState<QuoteDetail>)
    fun onTrendLoaded(uiModel: UiState<List<ChartPoint>>)
}
