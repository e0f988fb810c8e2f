package recommendation

import hw.FundamentalScores
import scrip.Scrip2

/** A scrip recommended for a stock SIP, with its last close and whether it is in the customer's SIP cart, and its fundamental scores. */
data class Recommendation(
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val previousClose: Double,
    val inCart: Boolean,
    val quality: Float?,
    val valuation: Float?,
    val finTrend: Float?
) {
    val scrip get() = Scrip2(exchangeCode, scripCode, symbol)
    val scores get() = FundamentalScores(quality ?: 0f, valuation ?: 0f, finTrend ?: 0f)
}
