package streaming

import askbid.AskBidLevel

/**
 * One scrip's price at a tick: the last traded price and its move from the previous close, the
 * day's high and low so far, and the best bid and ask.
 */
data class Quote(
    val lastPrice: Double,
    val previousClose: Double,
    val change: Double,
    val changePercent: Double,
    val high: Double = lastPrice,
    val low: Double = lastPrice,
    private val best: AskBidLevel? = null
) {
    /** The best bid and ask; none known reads as zeros. */
    fun depth(): AskBidLevel = best ?: AskBidLevel(0.0, 0, 0.0, 0)
}
