/*
 * attach wires each of the view's event streams to a repository call or a view method. Every
 * subscription goes into one CompositeDisposable that detach clears. Repository calls pass through
 * RxSchedulers.toUiState under switchMap, so a newer event of the same kind drops the result of an
 * earlier call still running. Executing goes from executeClicks to onOrdersPlaced, directly or
 * after showSurveillance. orderEvents then reach placeOrders, with the short-sell notice first
 * whenever needsShortSellConsent holds for any item.
 */
package bulkorderui

import ad0.PlaceOrderRepository
import android.content.SharedPreferences
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.ProductType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import navigation.PlaceOrderNavigator
import schedulers.RxSchedulers
import uistate.UiState

/**
 * Runs the baskets of orders page: loads the customer's baskets (at most five) with the chosen
 * basket's orders and the margin available, creates, renames and deletes baskets, deletes checked
 * orders, and executes the checked orders once the surveillance notice and, for sells of held
 * shares, the short-sell notice are through.
 */
class BulkOrderPresenter @Inject constructor(
    private val view: BulkOrderView,
    private val repository: PlaceOrderRepository,
    private val navigator: PlaceOrderNavigator,
    private val preferences: SharedPreferences
) {
    /**
     * Calling attach again without detach would subscribe every stream a second time, and each
     * handler would then run twice.
     */
    private val disposables = CompositeDisposable()

    fun attach() {
        // Every streamingActive emission reloads the baskets; switchMap drops a load still in
        // flight when a new one starts.
        view.streamingActive.switchMap { repository.baskets().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onBasketLoaded).addTo(disposables)
        // The margin reloads both when streaming turns active and after a fund transfer is
        // confirmed; mapping to Unit lets the two streams merge.
        view.streamingActive.map { Unit }.mergeWith(view.fundTransferOkEvents).switchMap { margin() }
            .subscribe(view::onAvailableMargin).addTo(disposables)
        // Orders load for a basket the user picks or, on refresh, for the selected one. A refresh
        // with no selected basket emits nothing, because selectedId returns an empty Observable.
        view.basketSelectEvents.map { it.group.id }.mergeWith(view.refreshEvents.flatMap { selectedId() })
            .switchMap { repository.basketOrders(it).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onOrdersLoaded).addTo(disposables)
        view.basketClicks.subscribe { view.onCreateBasket() }.addTo(disposables)
        view.addBasketEvents.switchMap { repository.addBasket(it.name).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onBasketAdded).addTo(disposables)
        view.updateBasketEvents.switchMap { repository.updateBasket(it.group.id, it.group.name).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onBasketUpdated).addTo(disposables)
        view.deleteEvents.switchMap { repository.deleteBasket(it.basketId).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onBasketDeleted).addTo(disposables)
        // The checked order ids are read when delete is clicked. An empty selection is filtered
        // out, so no delete call is made.
        view.deleteClicks.map { view.selectedOrders.map { it.order.id } }.filter { it.isNotEmpty() }
            .switchMap { repository.deleteBasketOrders(it).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onDeleteEvent).addTo(disposables)
        view.selectAllClicks.subscribe(view::setAllSelected).addTo(disposables)
        view.editClicks.subscribe {
            // Edit acts only when exactly one order is checked. singleOrNull gives null for zero
            // or several, and then nothing opens. A BUY order opens the buy side, any other action
            // the sell side.
            view.selectedOrders.singleOrNull()?.order?.let { navigator.placeOrder(it.scrip.exchange.code, it.scrip.code, it.action == OrderAction.BUY) }
        }.addTo(disposables)
        view.addFundClicks.subscribe { navigator.openAddFunds() }.addTo(disposables)
        view.executeClicks.subscribe {
            // With hasTerms the surveillance notice comes first; otherwise the checked orders go
            // straight to onOrdersPlaced.
            if (view.hasTerms) view.showSurveillance() else view.onOrdersPlaced(view.selectedOrders)
        }.addTo(disposables)
        // Only true values go on to place the checked orders; false ones are ignored.
        view.priceSelectEvents.filter { it }.subscribe { view.onOrdersPlaced(view.selectedOrders) }.addTo(disposables)
        // If any item needs the notice, the whole batch waits. onPairReceived gets the items with
        // two false flags, and none is placed here.
        view.orderEvents.subscribe { event ->
            if (event.items.any(::needsShortSellConsent)) view.onPairReceived(Triple(false, false, event.items))
            else view.placeOrders(event.items)
        }.addTo(disposables)
        view.shortSellOkayEvents.subscribe { view.placeOrders(it.items) }.addTo(disposables)
        // The consent is saved on the server first. The event's items are paired with the result
        // so they are still at hand when it succeeds.
        view.shortSellNoShowEvents.switchMap { event ->
            repository.saveShortSellConsent().map { it to event.items }.compose(RxSchedulers.toUiState())
        }.subscribe { state ->
            view.onShortSellConsent(state)
            if (state is UiState.SuccessState) {
                // The local flag is set only after the server save succeeds. From then on,
                // needsShortSellConsent returns false for every later sell.
                preferences.edit().putBoolean(SHORT_SELL_NOT_AGAIN, true).apply()
                view.placeOrders(state.data.second)
            }
        }.addTo(disposables)
        view.onProceed.subscribe { view.showSaveExecutedOrders() }.addTo(disposables)
        // Keeping the executed orders deletes none of them.
        view.onSaveRequested().subscribe { view.onExecutedOrdersSaved(UiState.SuccessState(DeleteResult(true, emptyList()))) }
            .addTo(disposables)
    }

    fun detach() = disposables.clear()

    private fun margin(): Observable<UiState<Double>> = repository.availableMargin().compose(RxSchedulers.toUiState())

    private fun selectedId(): Observable<Int> = view.selectedBasket?.let { Observable.just(it.id) } ?: Observable.empty()

    /** A sell of held shares (equity, delivery) asks the short-sell notice first, until the customer says not to show it again. */
    fun needsShortSellConsent(item: OrderItemData): Boolean {
        val order = item.order
        // For example, a SELL with DELIVERY on an equity exchange needs the notice until the flag
        // is set. A BUY, any other product type, or a non-equity exchange never needs it.
        return order.action == OrderAction.SELL && order.scrip.exchange.isEquity() && order.productType == ProductType.DELIVERY &&
            !preferences.getBoolean(SHORT_SELL_NOT_AGAIN, false)
    }

    companion object {
        /** The same flag the chart's orders keep. */
        const val SHORT_SELL_NOT_AGAIN = "shortSellDoNotShowAgain"
    }
}
