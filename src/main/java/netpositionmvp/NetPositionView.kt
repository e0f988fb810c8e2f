/*
 * The positions page as its presenter sees it. The observe and click methods hand the presenter
 * the page's event streams: tab, filter, order, exit, convert, square-off, selection, refresh and
 * live-price requests. The on, show and update methods carry results back, most of them wrapped in
 * UiState so the page can show loading, data or error. A few getters let the presenter read the
 * page's current state: the open positions, the consolidated choice, whether convert is enabled
 * and the report type.
 */
package netpositionmvp

import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.trading.core.trade.ProductType
import dz.BroadcastRequest
import io.reactivex.Observable
import ordertradebook.Position
import reportsevents.UiEvent
import streaming.CommodityResponse
import uistate.UiState

/** The positions page (net and day positions, MTM, square off, convert) as its presenter sees it. */
interface NetPositionView {
    /**
     * The rows' load as a UiState, so the page can show loading and errors as well as the rows;
     * the next method takes a bare list.
     */
    fun onPositionsState(uiModel: UiState<out List<NetPositionRow>>)
    fun onPositionsReceived(data: List<NetPositionRow>)
    fun showOrderDialog(source: String, position: Position?, withUnhedge: Boolean)
    fun convertPosition(positionData: Position, fromNormalProduct: ProductType)
    fun onParentEvent(parentEvent: NetPositionEvent)
    /**
     * The live-price requests of the positions the page currently shows.
     */
    fun observeStreamingSymbols(): Observable<List<BroadcastRequest>>
    /**
     * A batch of price ticks for the requested scrips.
     */
    fun onStreamingUpdate(streamingResponse: List<CommodityResponse>)
    fun observeRefreshRequests(): Observable<Unit>
    fun requestRefresh()
    /**
     * The positions the page currently holds as open, read on demand rather than pushed.
     */
    fun getOpenPositions(): List<Position>
    fun observeTabSelection(): Observable<NetPositionEvent.TabSelected>
    fun observeFilterChanges(): Observable<UiEvent.FilterApplied>
    fun observePlaceOrderEvents(): Observable<NetPositionEvent.PlaceOrder>
    fun observeExitEvents(): Observable<NetPositionEvent.Exit>
    fun observeConsolidatedSaved(): Observable<NetPositionEvent.ConsolidatedSaved>
    fun observeConvertEvents(): Observable<NetPositionEvent.Convert>
    fun observeSquareOffAllEvents(): Observable<NetPositionEvent.SquareOffAll>
    fun observeSelectionEvents(): Observable<NetPositionEvent.Select>
    fun observeCloseEvents(): Observable<NetPositionEvent.Close>
    fun observeValidatedEvents(): Observable<NetPositionEvent.Validated>
    fun observeSwipeRefresh(): Observable<Unit>
    fun updateSummaryVisibility(type: String)
    /**
     * Each emission asks the presenter to expand the summary; toggleSummary is the page's side of
     * that action.
     */
    fun expandClicks(): Observable<Unit>
    fun toggleSummary()
    fun consolidatedChecks(): Observable<Boolean>
    fun isConsolidated(): Boolean
    fun observeSquareOffAllClicks(): Observable<Unit>
    fun showSquareOffAllAlert()
    fun onSquareOffAllState(uiModel: UiState<String>)
    fun onConvertPositionState(uiModel: UiState<String>)
    /**
     * The checkbox's three flags are independent: it can be checked yet unavailable or disabled.
     */
    fun updateConsolidatedCheckbox(isChecked: Boolean, isAvailable: Boolean, isEnabled: Boolean)
    fun onSettingsSaved(uiModel: UiState<Pair<String, Boolean>>)
    fun onPlaceOrdersState(uiModel: UiState<out List<OrderRequestValues>>)
    fun isConvertEnabled(): Boolean
    fun getSelectedReportType(): String
}
