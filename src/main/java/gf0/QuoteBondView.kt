/*
 * Passes the tab's taps, series picks and the scrip picked to the bond presenter, and takes back
 * three UiState models: the series list, the picked series' header and its price line.
 */
package gf0

import chart.ChartPoint
import ef0.CashEvent
import ef0.QuoteCashListener
import io.reactivex.Observable
import scrip.Scrip2
import th0.QuoteDetail
import th0.SeriesDetail
import uistate.UiState

/** The bond quote tab as its presenter sees it. */
interface QuoteBondView : QuoteCashListener {
    val chartClicks: Observable<Unit>
    /**
     * The presenter ignores negative positions; any position of 0 or more reloads the series held
     * in selectedScripInfo.
     */
    val seriesSelections: Observable<Int>
    val fullScreenClicks: Observable<Unit>
    val uiEvents: Observable<CashEvent.DetailLoaded>
    /**
     * Read on each pick and full-screen tap; when null, the full-screen tap does nothing.
     */
    val selectedScripInfo: Scrip2?
    fun onDetailModel(uiModel: UiState<SeriesDetail>)
    fun onHeaderModel(uiModel: UiState<QuoteDetail>)
    fun onTrendLineModel(uiModel: UiState<List<ChartPoint>>)
}
