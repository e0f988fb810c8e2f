package a00

/** One stock SIP of the customer's book as the server lists it: its scrip, quantity or amount, dates and status. */
data class OrderBookOrder(
    val sipId: String,
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val quantity: Int,
    val amount: Double,
    val startDate: String,
    val endDate: String,
    val cart: Boolean,
    val status: String
) {
    /** Only a running SIP can be cancelled. */
    fun isCancellable() = status == ACTIVE

    companion object {
        const val ACTIVE = "Active"
    }
}
