package streaming

/** One scrip's price at a tick: the last traded price and its move from the previous close. */
data class Quote(
    val lastPrice: Double,
    val previousClose: Double,
    val change: Double,
    val changePercent: Double
)
