package ordermodel

/** What the stock SIP cart order asks of its presenter: load the cart again. */
sealed class StockSipBulkEvent {
    object Refresh : StockSipBulkEvent()
}
