package result

/** How placing a set of orders ended, as the execution dialog reports it to its opener. */
sealed class PlaceOrderResult {
    /** Every order was sent. */
    object Completed : PlaceOrderResult()
}
