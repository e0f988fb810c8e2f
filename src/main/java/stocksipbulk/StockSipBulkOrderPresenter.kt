/*
 * Drives the stock SIP cart order screen with two disposable groups: disposables (RxJava 3) for
 * the page's events and loads (RxJava 2) for network loads and the price stream. onViewReady
 * starts the cart load, which on success asks for live prices of the loaded scrips. Place order
 * validates the rows and hands the result back to the page; the page's order output stream then
 * triggers the server call. onDestroy clears both groups.
 */
package stocksipbulk

import ad0.PlaceOrderRepository
import com.calrirex.mobile.stocksip.bulkorderform.StockSipBulkOrderOutput
import errors.ValidationError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable as CompositeDisposable2
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import navigation.StockSipNavigator
import sipform.StockSipPlaceOrderPresenter
import stocksipdomain.StockSipOrderRepository
import stocksipdomain.StockSipRepository
import tk0.StockSipOrderRequest
import uistate.UiState
import wx.BroadcastHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as AndroidSchedulers3
import io.reactivex.rxjava3.schedulers.Schedulers as Schedulers3

/**
 * Runs the stock SIP cart order: loads the cart's scrips (at most [MAX_SCRIPS]) with live prices
 * and the margin available, deletes the rows chosen in delete mode, and places one SIP per row
 * with the same start and end dates, each row held to the SIP rules.
 */
class StockSipBulkOrderPresenter @Inject constructor(
    private val view: JetFundTransferPresenter,
    private val cartRepository: StockSipRepository,
    private val orderRepository: StockSipOrderRepository,
    private val marginRepository: PlaceOrderRepository,
    private val broadcastHelper: BroadcastHelper,
    private val navigator: StockSipNavigator,
) {
    private val disposables = CompositeDisposable()
    /**
     * Kept apart because RxJava 2 disposables can't be added to an RxJava 3 CompositeDisposable.
     */
    private val loads = CompositeDisposable2()

    fun onViewReady() {
        loadCart()
        disposables.addAll(
            view.observeRefreshEvents().subscribe { loadMargin() },
            view.observeResultEvents().subscribe { view.onScreenRefresh() },
            view.addFundClicks().subscribe { navigator.openAddFunds() },
            view.observeBackEvents().subscribe { leave() },
            view.cancelClicks().subscribe { leave() },
            view.deleteClicks().subscribe { deleteSelected() },
            view.placeOrderClicks().subscribe { view.onPlaceOrderResult(order()) },
            view.observeOrderOutput().switchMap { place(it) }.subscribe { state ->
                view.onRequestResult(state)
                // Only a success moves on to the cart result; loading and errors stay on the page
                // through onRequestResult.
                if (state is UiState.SuccessState) navigator.showCartResult()
            },
        )
        // Stream updates go straight to the page; which scrips arrive depends on the requests sent
        // after the cart loads.
        loads.add(broadcastHelper.getDataWithTimeout(500, TimeUnit.MILLISECONDS).subscribe { view.onStreamingScripUpdate(it) })
    }

    fun onDestroy() {
        disposables.clear()
        loads.clear()
    }

    /** Back and cancel leave delete mode first, then the screen. */
    private fun leave() = if (view.isInSelectionMode()) view.refreshSelectionMode() else navigator.goBack()

    private fun loadCart() {
        // Each row gets its position as index, the scrip and a lot size of 1; rows past MAX_SCRIPS
        // are dropped, e.g. a 14-scrip cart shows 11.
        loads.add(cartRepository.cartScrips().map { cart ->
            cart.take(MAX_SCRIPS).mapIndexed { index, detail -> StockSipBulkOrderUiData(StockSipBulkOrderUiData.Details(index, detail.scrip, 1)) }
        }.toUiState().subscribe { state ->
            state.onSuccess { rows -> broadcastHelper.sendRequests(rows.map { it.details.scrip.toBroadcastRequest() }) }
            view.onScripsPaginationResult(state)
        })
    }

    private fun loadMargin() {
        // With margin off, refresh events load nothing.
        if (!view.isMarginEnabled()) return
        loads.add(marginRepository.availableMargin().toUiState().subscribe { view.onAmountResult(it) })
    }

    private fun deleteSelected() {
        val chosen = view.selectedScripItems.map { it.details.scrip }
        // Nothing chosen means no server call and no loading state.
        if (chosen.isEmpty()) return
        // The page gets only the count, e.g. 3 chosen rows give "3 removed from the SIP cart"; the
        // cart the server returns is not used.
        loads.add(cartRepository.deleteScrips(chosen).map { "${chosen.size} removed from the SIP cart" }
            .toUiState().subscribe { view.onFetchScripsLoading(it) })
    }

    /** The cart order the rows describe, or why one row cannot be a SIP. */
    private fun order(): UiState<StockSipBulkOrderOutput> {
        val start = view.getStartDate()
        val end = view.getEndDate()
        val rows = view.orders
        val requests = rows.map { row ->
            val quantity = if (row.lots.isNotEmpty()) row.lots else row.quantity
            // The return leaves order() at the first row that fails the check, so one bad row
            // blocks the whole order; dates are checked against now. An empty row list gives a
            // success with no requests.
            StockSipPlaceOrderPresenter.check(quantity, "", start, end, Date())?.let { return UiState.ErrorState(ValidationError(it)) }
            StockSipOrderRequest(row.scrip.exchangeCode, row.scrip.scripCode, row.scrip.symbol, quantity.toInt(), start.day(), end.day())
        }
        return UiState.SuccessState(StockSipBulkOrderOutput(requests))
    }

    /**
     * The text counts the ids returned, e.g. 4 ids give "4 SIPs placed"; errors become ErrorState,
     * so the switchMap chain keeps running.
     */
    private fun place(order: StockSipBulkOrderOutput) = orderRepository.placeCartOrder(order)
        .map<UiState<String>> { UiState.SuccessState("${it.size} SIPs placed") }
        .onErrorReturn { UiState.ErrorState(it) }
        .subscribeOn(Schedulers3.io()).observeOn(AndroidSchedulers3.mainThread())
        .startWithItem(UiState.LoadingState)

    private fun Date.day() = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(this)

    /**
     * RxJava 2 form of the chain in place: work on io, results on the main thread, LoadingState
     * first and errors turned into ErrorState.
     */
    private fun <T : Any> io.reactivex.Observable<T>.toUiState(): io.reactivex.Observable<UiState<T>> =
        map<UiState<T>> { UiState.SuccessState(it) }.onErrorReturn { UiState.ErrorState(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).startWith(UiState.LoadingState)

    companion object {
        /** A cart order takes at most this many scrips. */
        const val MAX_SCRIPS = 11
    }
}
