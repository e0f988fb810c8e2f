package streaming

import askbid.AskBidLevel
import java.util.Date

/**
 * One scrip's price at a tick: the last traded price and its move from the previous close, the
 * day's high and low so far, and the best bid and ask.
 */
data class Quote(
    val lastPrice: Double,
    val previousClose: Double,
    val change: Double,
    val changePercent: Double,
    /** When the scrip last traded, in epoch milliseconds; 0 when the tick does not say. */
    val time: Long = 0L,
    val high: Double = lastPrice,
    val low: Double = lastPrice,
    private val best: AskBidLevel? = null,
    /** The day's average traded price and the last trade's quantity; 0 when the tick does not say. */
    val averagePrice: Float = 0f,
    val lastQuantity: Int = 0
) {
    /** The previous close, as the chart page reads it. */
    val closePrice: Float get() = previousClose.toFloat()

    val displayText: String get() = "%.2f".format(lastPrice)

    /** The sign the price is shown with. */
    val notationType: String get() = "\u20B9"

    val lastTradeTime: Date? get() = if (time > 0L) Date(time) else null

    fun isPositive() = change >= 0

    /** The best bid and ask; none known reads as zeros. */
    fun depth(): AskBidLevel = best ?: AskBidLevel(0.0, 0, 0.0, 0)

    companion object {
        /** No price yet. */
        fun empty() = Quote(0.0, 0.0, 0.0, 0.0)
    }
}
