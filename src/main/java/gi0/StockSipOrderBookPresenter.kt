package gi0

import a00.OrderBookFilter
import a00.OrderBookOrder
import android.os.Bundle
import com.calrirex.mobile.core.PageNavigator
import io.reactivex.rxjava3.disposables.CompositeDisposable
import rx.toUiState
import stocksipdomain.StockSipOrderRepository
import uistate.UiState
import javax.inject.Inject

/**
 * Runs the stock SIP book: the customer's SIPs of the status picked in the filter menu, in two
 * groups (placed one at a time, placed from the cart); opening a group lists its SIPs, tapping a
 * running SIP asks to cancel it, and a cancelled SIP is shown again in the reloaded book.
 */
class StockSipOrderBookPresenter @Inject constructor(
    private val view: StockSipOrderBookView,
    private val repository: StockSipOrderRepository,
    private val pages: PageNavigator
) {
    private val disposables = CompositeDisposable()

    /** The SIPs of the group opened last, in the order shown; event positions index it. */
    private var opened: List<OrderBookOrder> = emptyList()

    fun start() {
        disposables.addAll(
            view.observeLoadOrders().subscribe { loadGroup(it.filter) },
            view.swipeRefreshes().subscribe { loadGroups() },
            view.observeFilterSelected().subscribe { onStatusPicked() },
            view.observeOpenFilterMenu().subscribe { view.showFilterMenu() },
            view.observeOpenOrder().subscribe { onOrderTapped(it.position) },
            view.observeCancelSip().subscribe { cancel(it.position) },
            view.observeOpenNotifications().subscribe { pages.open(NOTIFICATIONS, Bundle()) },
        )
        loadGroups()
    }

    fun dispose() = disposables.clear()

    private fun loadGroups() {
        disposables.add(repository.orderBook(view.getStatusFilter()).map { OrderBookFilter.groupsOf(it) }.toUiState()
            .subscribe { view.renderOrders(it) })
    }

    private fun loadGroup(filter: OrderBookFilter) {
        disposables.add(repository.orderBook(view.getStatusFilter()).map { book -> filter to book.filter { filter.matches(it) } }
            .toUiState().subscribe { state ->
                if (state is UiState.SuccessState) opened = state.data.second
                view.renderOrderBook(state)
            })
    }

    /** The title names the status picked and how many SIPs have it; then the groups load again for it. */
    private fun onStatusPicked() {
        val status = view.getStatusFilter()
        disposables.add(repository.orderBook(status).map { "$status SIPs (${it.size})" }.toUiState()
            .subscribe { view.renderFilter(it) })
        loadGroups()
    }

    /** Only a running SIP can be cancelled, so only its tap asks to. */
    private fun onOrderTapped(position: Int) {
        if (opened.getOrNull(position)?.isCancellable() == true) view.showCancelConfirmDialog(position)
    }

    private fun cancel(position: Int) {
        val order = opened.getOrNull(position) ?: return
        disposables.add(repository.cancel(order).toUiState().subscribe { state ->
            if (state is UiState.ErrorState) view.showMessage(state.error.message.orEmpty())
            if (state is UiState.SuccessState) {
                view.showMessage(state.data)
                loadGroups()
            }
        })
    }

    private companion object {
        const val NOTIFICATIONS = "Notification"
    }
}
