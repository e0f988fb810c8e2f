package potdata

/**
 * The server's market prediction for one underlying: its trend (Bullish, Bearish or Neutral) and
 * the price range it expects by expiry.
 */
data class PotDetailState(
    val symbol: String,
    val name: String,
    val exchangeCode: Int,
    val scripCode: Int,
    val trend: String,
    val rangeLow: Double,
    val rangeHigh: Double
)
