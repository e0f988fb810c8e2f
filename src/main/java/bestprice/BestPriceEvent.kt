package bestprice

/** The best-price dialog's answer. */
sealed class BestPriceEvent {
    /** Place the order on the exchange with this code. */
    class Confirm(val exchange: Int) : BestPriceEvent()
}
