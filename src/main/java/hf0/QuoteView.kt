/*
 * The contract QuotePresenter drives: it pushes loading results through the render methods and
 * subscribes to the streams for exchange selection, expand, full-screen and details clicks.
 */
package hf0

import chart.ChartPoint
import ef0.CashEvent
import ef0.QuoteCashListener
import io.reactivex.Observable
import scrip.Scrip2
import th0.QuoteDetail
import th0.QuoteHeader
import uistate.UiState

/** The cash quote tab as its presenter sees it. */
interface QuoteView : QuoteCashListener {
    fun renderCash(uiModel: UiState<Pair<QuoteHeader, Scrip2>>)
    fun renderDetail(uiModel: UiState<QuoteDetail>)
    fun renderChartData(uiModel: UiState<List<ChartPoint>>)
    /**
     * Emits the position of the picked exchange, and the presenter ignores negative values.
     */
    fun exchangeSelectionEvents(): Observable<Int>
    fun getScrip(): Scrip2?
    fun getDetailsClicks(): Observable<Unit>
    fun getChartClicks(): Observable<Unit>
    fun getExpandClicks(): Observable<Unit>
    fun getFullScreenClicks(): Observable<Unit>
    fun getCoachMarkEvents(): Observable<CashEvent.DetailLoaded>
    fun onExpandToggle()
}
