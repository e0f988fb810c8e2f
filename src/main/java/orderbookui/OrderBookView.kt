/*
 * The presenter reloads on dateRange or refreshes, and filters the loaded book again when
 * onTransactionSelected fires.
 */
package orderbookui

import daterange.DateRange
import fund.TransactionType
import io.reactivex.rxjava3.core.Observable
import orderbookevent.OrderBookEvent
import ordermodel.DateGroup
import ordermodel.OrderDetail
import ordermodel.TransactionsResponse
import uistate.UiState

/** The mutual-fund order book as its presenter sees it. */
interface OrderBookView {

    val dateRange: Observable<DateRange>

    /**
     * Read at start and on each refresh to pick the range to load.
     */
    val selectedDate: DateRange

    /**
     * Null shows every transaction type.
     */
    val selectedTransactionType: TransactionType?

    fun showOrders(uiModel: UiState<List<DateGroup<OrderDetail>>>)

    fun updateStatus(uiModel: UiState<TransactionsResponse>)

    val orderClicks: Observable<OrderBookEvent.ItemClicked>

    /**
     * Only the emission matters; the presenter reads selectedTransactionType.
     */
    fun onTransactionSelected(): Observable<Int>

    fun refreshes(): Observable<Unit>

    val pullToRefreshVisible: Boolean
}
