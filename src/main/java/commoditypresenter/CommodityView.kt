/*
 * The presenter uses the four selection and refresh streams only as triggers, discarding their
 * values, and then reads the current choices through the getters; a null from any getter makes it
 * skip the load.
 */
package commoditypresenter

import baseview.BaseView
import com.calrirex.trading.core.trade.Exchange
import commodity.CommodityTab
import commoditymodel.CommodityTabType
import commoditymodel.Contracts
import content.CommodityData
import event.CommodityEvent
import io.reactivex.Observable
import uistate.UiState

/** The commodity markets screen as its presenter drives it. */
interface CommodityView : BaseView {
    fun exchangeSelections(): Observable<Int>
    /**
     * Checked for membership, by equals, in the current top tab's tabs; likewise the exchange in
     * its exchanges.
     */
    fun getSecondTab(): CommodityTab?
    fun getCommodityTabType(): CommodityTabType?
    fun renderTabType(tabType: CommodityTabType)
    fun renderContracts(contracts: Contracts)
    fun renderCommodityTabs(uiModel: UiState<List<CommodityTabType>>)
    fun getEventSubject(): Observable<CommodityEvent>
    fun dataEvents(): Observable<CommodityData>
    fun renderState(uiModel: UiState<Contracts>)
    fun commodityTabSelections(): Observable<Int>
    fun secondTabSelections(): Observable<Int>
    fun getSelectedExchange(): Exchange?
    fun refreshEvents(): Observable<Unit>
    fun renderData(data: CommodityData)
    fun tabEvents(): Observable<CommodityEvent.TabSelectedEvent>
}
