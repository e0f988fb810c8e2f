/*
 * The order book page's side of its presenter contract. The presenter subscribes to the observe
 * streams to hear tab changes, filters, cancel and detail requests, refreshes, ad banner events
 * and streamed order updates. It answers through the on, render and show calls, several of which
 * take a UiState for the loaded reports, order details and cancel results.
 */
package tradebook

import ads.AdsUiEvent
import banner.SellingBanner
import com.calrirex.mobile.data.value.OrderRequestValues
import dz.BroadcastRequest
import io.reactivex.Observable
import reportsevents.UiEvent
import streaming.CommodityResponse
import tradingdata.OrderDetail
import tradingdata.OrderIdentifier
import tradingdata.TradeData
import tradingdata.TradeDetails
import tradingdata.TradeTransaction
import uistate.UiState

/** The order book page (pending orders, completed orders and their trades) as its presenter sees it. */
interface TradeBookView {
    /**
     * Carries the tab-selection event; the selected report itself is read back as a String through
     * getReportType.
     */
    fun observeTabSelectEvents(): Observable<TradeBookEvent.TabSelected>
    fun observeViewEvents(): Observable<TradeBookEvent.ViewEvent>
    fun observeShareEvents(): Observable<TradeBookEvent.ShareRequested>
    fun observeCancelAllConfirmations(): Observable<TradeBookEvent.CancelAllConfirmed>
    fun observeFilterEvents(): Observable<UiEvent.FilterApplied>
    fun observeCancelAllRequests(): Observable<TradeBookEvent.CancelAllRequested>
    fun observeDetailEvents(): Observable<TradeBookEvent.DetailsRequested>
    /**
     * Each emission is a whole batch of broadcast requests, not a single order.
     */
    fun observeStreamingOrders(): Observable<List<BroadcastRequest>>
    fun observeCancelOrderEvents(): Observable<TradeBookEvent.CancelOrderRequested>
    fun observeAdsUpdateEvents(): Observable<AdsUiEvent.BannerUpdated>
    fun observeAdsBannerEvents(): Observable<AdsUiEvent.BannerLoaded>
    fun observeCloseEvents(): Observable<TradeBookEvent.CloseRequested>
    fun observeCancelEvents(): Observable<TradeBookEvent.CancelRequested>
    fun observeValidatedEvents(): Observable<TradeBookEvent.Validated>
    /**
     * This stream and the next two carry no payload, so a subscriber learns only that the action
     * happened.
     */
    fun observeRefreshRequests(): Observable<Unit>
    fun observeCancelAllClicks(): Observable<Unit>
    fun observeSwipeRefresh(): Observable<Unit>

    /**
     * Takes the same TradeBookEvent type the observe streams emit.
     */
    fun handleParentEvent(parentEvent: TradeBookEvent)
    fun getReportType(): String
    /**
     * Takes the same string kind that getReportType returns.
     */
    fun selectReportTab(reportType: String)
    fun showReportHeaders(reportType: String)
    /**
     * The out projection lets a state that holds a list of any TradeData subtype be passed in.
     */
    fun onOrderReportLoaded(orderState: UiState<out List<TradeData>>)
    fun onPendingReportLoaded(orderState: UiState<out List<OrderItemData>>)
    /**
     * The success value pairs a transaction with its details.
     */
    fun onTradeHistoryLoaded(tradeTransactionDetails: UiState<out Pair<TradeTransaction, TradeDetails>>)
    fun onCancelAllClicked(response: UiState<out List<OrderRequestValues>>)
    fun onOrderDetailsLoaded(orderDetails: UiState<out List<OrderRequestValues>>)
    fun onCancelAllStateChanged(cancelState: UiState<String>)
    fun onStreamingUpdate(streamingResponse: List<CommodityResponse>)
    /**
     * Takes the transaction whose row was loading.
     */
    fun resetTradeItemLoading(transaction: TradeTransaction)
    fun emitRefreshRequest()
    fun renderOrderItems(data: List<OrderItemData>)
    fun renderTradeItems(data: List<TradeData>)
    /**
     * The commodity key is nullable, so the dialog may be asked for with a source alone.
     */
    fun showBannerDialog(source: String, commodityKey: OrderIdentifier?)
    fun onSellingBannerUpdated(sellingBanner: SellingBanner)
    /**
     * Accepts a state of any payload type together with a flag.
     */
    fun showCancelDialog(cancelState: UiState<*>, isUserGuardOpen: Boolean)
    /**
     * Returns the order models the view holds now.
     */
    fun getOrderModels(): List<OrderDetail>
}
