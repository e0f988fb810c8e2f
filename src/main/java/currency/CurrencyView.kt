/*
 * CurrencyPresenter drives the currency markets screen through this interface: sub-tab, exchange
 * and refresh streams start table loads, the getters pick the table, and onUiState shows the
 * result.
 */
package currency

import baseview.BaseView
import com.calrirex.trading.core.trade.Exchange
import commodity.CommodityTab
import content.CommodityData
import equity.TabType
import event.CommodityEvent
import io.reactivex.Observable
import uistate.UiState
import v60.ProgressDialog

/** The currency markets screen as its presenter drives it. */
interface CurrencyView : BaseView {
    fun renderEquityData(equityData: ProgressDialog)
    /**
     * If this is null, the presenter loads no table and lays out no sub-tabs.
     */
    fun getSelectedCurrencyTab(): TabType?
    fun observeExchangeSelections(): Observable<Int>
    fun getSecondaryTab(): CommodityTab?
    fun renderCurrencyTabs(uiModel: UiState<List<TabType>>)
    fun observeCurrencyTabSelections(): Observable<Int>
    fun getSelectedExchange(): Exchange?
    fun observeSecondaryTabSelections(): Observable<Int>
    fun onUiState(uiModel: UiState<ProgressDialog>)
    fun onContentData(data: CommodityData)
    fun observeRefresh(): Observable<Unit>
    fun observeContent(): Observable<CommodityData>
    fun observeItemIntents(): Observable<CommodityEvent.TabSelectedEvent>
    fun observeIntents(): Observable<CommodityEvent>
    fun canLoadMore(): Boolean
    /**
     * Called on each top tab selection, just before the presenter asks for the table.
     */
    fun renderSecondaryTabs(tabType: TabType)
}
