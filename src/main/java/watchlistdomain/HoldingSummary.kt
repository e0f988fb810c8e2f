package watchlistdomain

/** The customer's holding of one scrip: the amount invested in it and its value at the last price. */
data class HoldingSummary(val quantity: Int, val invested: Double, val current: Double) {
    val gain: Double get() = current - invested
}
