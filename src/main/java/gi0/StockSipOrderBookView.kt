package gi0

import a00.OrderBookFilter
import a00.OrderBookOrder
import io.reactivex.rxjava3.core.Observable
import uistate.UiState

/** The stock SIP book as its presenter sees it. */
interface StockSipOrderBookView {
    fun observeLoadOrders(): Observable<StockSipOrderBookEvent.LoadOrders>
    fun observeOpenOrder(): Observable<StockSipOrderBookEvent.OpenOrder>
    fun observeCancelSip(): Observable<StockSipOrderBookEvent.CancelSip>
    fun observeFilterSelected(): Observable<StockSipOrderBookEvent.FilterSelected>
    fun observeOpenFilterMenu(): Observable<StockSipOrderBookEvent.OpenFilterMenu>
    fun observeOpenNotifications(): Observable<StockSipOrderBookEvent.OpenNotifications>
    fun swipeRefreshes(): Observable<Unit>

    /** The status picked from the filter menu ("All" until one is picked). */
    fun getStatusFilter(): String

    fun canLoadMore(): Boolean

    /** The book's groups. */
    fun renderOrders(uiModel: UiState<List<OrderBookFilter>>)

    /** The SIPs of one group. */
    fun renderOrderBook(uiModel: UiState<Pair<OrderBookFilter, List<OrderBookOrder>>>)

    /** The page's title for the status picked. */
    fun renderFilter(uiModel: UiState<String>)

    fun showFilterMenu()

    fun showCancelConfirmDialog(position: Int)

    fun showMessage(message: String)
}
