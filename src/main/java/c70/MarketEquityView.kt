/*
 * Declares the equity screen's side for its presenter: getters for the current tab, sub-tab and
 * exchange, Rx streams of selections, refreshes and taps, and render calls that take UiState
 * results.
 */
package c70

import com.calrirex.trading.core.trade.Exchange
import commodity.CommodityTab
import content.CommodityData
import event.CommodityEvent
import io.reactivex.Observable
import uistate.UiState
import v60.EquityTab
import v60.ProgressDialog

/** The equity markets screen as its presenter sees it. */
interface MarketEquityView {
    fun getSelectedEquityTab(): EquityTab?
    fun getSelectedSecondTab(): CommodityTab?
    fun getSelectedThirdValue(): Exchange?
    fun equityTabSelections(): Observable<Int>
    /**
     * These streams emit an Int, which the presenter maps to Unit; it then reads the current
     * choice back through the getters above.
     */
    fun secondTabSelections(): Observable<Int>
    fun thirdSelections(): Observable<Int>
    fun refreshRequests(): Observable<Unit>
    fun readMoreStream(): Observable<CommodityData>
    fun uiEvents(): Observable<CommodityEvent>
    fun tabEvents(): Observable<CommodityEvent.TabSelectedEvent>
    fun hasMoreItems(): Boolean
    fun renderTabUiModel(uiModel: UiState<EquityTabData>)
    fun renderTabs(tabType: Pair<out EquityTab, String>)
    fun updateLastUpdatedVisibility(tab: CommodityTab?)
    fun renderUiModel(uiModel: UiState<out ProgressDialog>)
    fun renderEquityData(equityData: ProgressDialog)
    fun onReadMoreState(data: CommodityData)
}
