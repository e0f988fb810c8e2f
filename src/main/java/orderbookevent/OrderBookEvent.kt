package orderbookevent

/** What happens on the order book. */
sealed class OrderBookEvent {

    /** The order [orderId] was picked. */
    data class ItemClicked(val orderId: String) : OrderBookEvent()
}
