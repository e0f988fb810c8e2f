/*
 * Connects the order book view's event streams to the report API in start and releases them in
 * stop. Every reload trigger goes through one switchMap, so a newer trigger drops an older
 * request. The last lists are kept unfiltered, so a filter change re-renders without a call.
 * Cancel and modify turn an order into form data, and the pending orders on screen are sent to the
 * streaming helper, whose updates go back to the view.
 */
package tradebook

import analytics.AnalyticsEvents
import android.os.Bundle
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.data.value.EditOrderValue
import com.calrirex.mobile.data.value.ModifyOrderData
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.placeorder.placeorder.PlaceOrderFragment
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderSize
import com.calrirex.trading.core.trade.OrderType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import navigation.PlaceOrderNavigator
import reportsevents.ReportFilter
import schedulers.RxSchedulers
import tradingdata.OrderDetail
import tradingdata.OrderRequests
import tradingdata.TradeData
import tradingdata.TradeDetails
import tradingdata.TradingReportApi
import uistate.UiState
import user.UserManager
import wx.BroadcastHelper

/**
 * The order book: the pending or completed orders of the chosen tab and segment, loaded when the
 * page is shown, pulled, refreshed or filtered; a completed order's trades; cancelling one order
 * (after the user's check) or all; modify opens the order form with the order's values; the live
 * prices of the pending orders on screen.
 */
class TradeBookPresenter @Inject constructor(
    private val view: TradeBookView,
    private val api: TradingReportApi,
    private val userManager: UserManager,
    private val navigator: PageNavigator,
    private val broadcastHelper: BroadcastHelper,
    private val screenEvents: Observable<AnalyticsEvents>
) {
    /**
     * Holds every subscription made in start; stop clears it, and clear leaves it usable for a
     * later start.
     */
    private val disposables = CompositeDisposable()
    /**
     * The exchange filter last chosen; both load and the filter handler read it, so a reload keeps
     * it.
     */
    private var filter = ReportFilter.ALL
    /**
     * Unfiltered results of the last load, so a filter change can re-render them locally.
     */
    private var pending: List<OrderItemData> = emptyList()
    private var completed: List<TradeData> = emptyList()

    fun start() {
        view.showReportHeaders(view.getReportType())
        // A tab switch redraws the headers before its reload begins.
        val tabChanges = view.observeTabSelectEvents().doOnNext { view.showReportHeaders(it.type) }
        // Each trigger, including a cancel-all request, reloads the tab that is current at that
        // moment. switchMap disposes an unfinished load, so a late reply for the old tab cannot
        // overwrite the new one.
        Observable.merge(
            listOf(
                screenEvents.filter { it == AnalyticsEvents.ScreenLoaded || it == AnalyticsEvents.ListRefresh },
                view.observeRefreshRequests(), view.observeSwipeRefresh(), tabChanges, view.observeCancelAllRequests()
            )
        ).map { view.getReportType() }
            .switchMap { load(it) }
            .subscribe { }
            .addTo(disposables)

        view.observeFilterEvents().subscribe { event ->
            filter = event.filter
            // Pending rows match on the order's exchange code, completed rows on the trade's.
            if (view.getReportType() == PENDING) view.renderOrderItems(pending.filter { filter.matches(it.detail.exchangeCode) })
            else view.renderTradeItems(completed.filter { filter.matches(it.exchangeCode) })
        }.addTo(disposables)

        // Opening another row drops the last row's pending history request; an error resets that
        // row's loading mark before the state reaches the view.
        view.observeDetailEvents().switchMap { event ->
            api.tradeHistory(userManager.clientCode(), event.transaction.orderId)
                .map { event.transaction to TradeDetails(it) }
                .compose(RxSchedulers.toUiState())
                .doOnNext { if (it is UiState.ErrorState) view.resetTradeItemLoading(event.transaction) }
        }.subscribe(view::onTradeHistoryLoaded).addTo(disposables)

        // Both a single cancel and cancel-all first show a banner: one carries the order's
        // identifier, the other none.
        view.observeCancelEvents().subscribe { view.showBannerDialog(CANCEL, it.identifier) }.addTo(disposables)
        view.observeCancelAllClicks().subscribe { view.showBannerDialog(CANCEL_ALL, null) }.addTo(disposables)
        // A cancel is guarded by the user's check; it goes on once the check has passed.
        view.observeCancelOrderEvents().subscribe { view.handleParentEvent(it) }.addTo(disposables)
        // Only validated single cancels pass; the order's detail is fetched afresh and becomes a
        // cancel request for the dialog.
        view.observeValidatedEvents().map { it.event }.ofType(TradeBookEvent.CancelOrderRequested::class.java)
            .switchMap { event ->
                api.orderDetail(userManager.clientCode(), event.identifier.id).map { cancelRequest(it) }.compose(RxSchedulers.toUiState())
            }.subscribe { view.showCancelDialog(it, false) }.addTo(disposables)
        view.observeCancelAllConfirmations().switchMap {
            api.cancellableOrders(userManager.clientCode()).map { list -> list.map { cancelRequest(it) } }.compose(RxSchedulers.toUiState())
        }.subscribe(view::onCancelAllClicked).addTo(disposables)

        // A failed detail fetch ends silently, so the stream survives and nothing opens.
        view.observeViewEvents().filter { it.action == MODIFY }.switchMap { event ->
            api.orderDetail(userManager.clientCode(), event.detail.orderId).compose(RxSchedulers.applySchedulers())
                .onErrorResumeNext(Observable.empty())
        }.subscribe { openModify(it) }.addTo(disposables)

        // Streaming requests follow the orders the view reports, and the helper's updates, read
        // with the 500 ms setting, go to the view.
        view.observeStreamingOrders().subscribe { broadcastHelper.sendRequests(it) }.addTo(disposables)
        broadcastHelper.getDataWithTimeout(STREAM_BATCH_MILLIS, TimeUnit.MILLISECONDS)
            .subscribe { view.onStreamingUpdate(it) }.addTo(disposables)
    }

    /**
     * Stores the fetched list unfiltered, applies the current filter, and wraps it as UI states
     * for the view. Any type other than PENDING loads completed orders.
     */
    private fun load(type: String): Observable<Unit> = if (type == PENDING) {
        api.pendingOrders(userManager.clientCode()).map { list -> list.map { OrderItemData(it) } }
            .doOnNext { pending = it }
            .map { list -> list.filter { filter.matches(it.detail.exchangeCode) } }
            .compose(RxSchedulers.toUiState())
            .doOnNext { view.onPendingReportLoaded(it) }.map { }
    } else {
        api.completedOrders(userManager.clientCode())
            .doOnNext { completed = it }
            .map { list -> list.filter { filter.matches(it.exchangeCode) } }
            .compose(RxSchedulers.toUiState())
            .doOnNext { view.onOrderReportLoaded(it) }.map { }
    }

    /** Opens the order form on the order's values; placing it there modifies this order. */
    private fun openModify(order: OrderDetail) {
        val form = formData(order)
        // The form quantity is what is left untraded, while the order size keeps the original
        // quantity: 100 ordered and 40 traded gives 60 and 100.
        val modify = ModifyOrderData(
            form.quantity, false, 'N', form.orderType, form.orderLife, 0, null, form.price, form.triggerPrice,
            OrderSize.Quantity(order.quantity, order.lotSize), form.product, form.action, "", null,
            editValue(order), ""
        )
        navigator.open(PlaceOrderNavigator.PLACE_ORDER, Bundle().apply {
            putParcelable("scrip", form.scrip)
            putString("action", form.action.name)
            putParcelable(PlaceOrderFragment.ARG_MODIFY_ORDER, modify)
        })
    }

    private fun cancelRequest(order: OrderDetail) =
        OrderRequestValues(0, formData(order), SOURCE, editValue(order))

    private fun editValue(order: OrderDetail) =
        EditOrderValue(0, 0, order.tradedQuantity, order.orderId, 0, "", "", 'N', order.product.first(), order.orderId)

    /**
     * The side comes from isBuy, and the order type from the first character of its code.
     */
    private fun formData(order: OrderDetail) = OrderRequests.form(
        order.exchangeCode, order.scripCode, order.symbol, order.lotSize, order.tickSize,
        if (order.isBuy) OrderAction.BUY else OrderAction.SELL, order.quantity - order.tradedQuantity, order.price,
        order.triggerPrice, OrderType.getOrderType(order.orderType.first()), OrderRequests.product(order.product)
    )

    /**
     * Also drops every streaming subscription, so no updates arrive after stop.
     */
    fun stop() {
        disposables.clear()
        broadcastHelper.unsubscribeAll()
    }

    companion object {
        const val PENDING = "Pending"
        const val CANCEL = "Cancel"
        const val CANCEL_ALL = "CancelAll"
        const val MODIFY = "Modify"
        private const val SOURCE = "orderbooktradebook"
        private const val STREAM_BATCH_MILLIS = 500L
    }
}
