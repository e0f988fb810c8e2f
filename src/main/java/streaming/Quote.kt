package streaming

import java.util.Date

/** One scrip's price at a tick: the last traded price and its move from the previous close. */
data class Quote(
    val lastPrice: Double,
    val previousClose: Double,
    val change: Double,
    val changePercent: Double,
    /** When the scrip last traded, in epoch milliseconds; 0 when the tick does not say. */
    val time: Long = 0L
) {
    val displayText: String get() = "%.2f".format(lastPrice)

    /** The sign the price is shown with. */
    val notationType: String get() = "\u20B9"

    val lastTradeTime: Date? get() = if (time > 0L) Date(time) else null

    fun isPositive() = change >= 0

    companion object {
        /** No price yet. */
        fun empty() = Quote(0.0, 0.0, 0.0, 0.0)
    }
}
