package gi0

import a00.OrderBookFilter

/** What the SIP book's rows, menu and dialogs ask of its presenter. */
sealed class StockSipOrderBookEvent {
    /** Show the SIPs of [filter]'s group (its row was opened). */
    data class LoadOrders(val filter: OrderBookFilter) : StockSipOrderBookEvent()

    /** The SIP at [position] of the opened group was tapped. */
    data class OpenOrder(val position: Int) : StockSipOrderBookEvent()

    /** Cancel the SIP at [position] of the opened group (the user confirmed). */
    data class CancelSip(val position: Int) : StockSipOrderBookEvent()

    /** A status was picked from the filter menu. */
    object FilterSelected : StockSipOrderBookEvent()

    object OpenFilterMenu : StockSipOrderBookEvent()

    object OpenNotifications : StockSipOrderBookEvent()
}
