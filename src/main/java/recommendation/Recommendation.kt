package recommendation

import scrip.Scrip2

/** A scrip recommended for a stock SIP, with its last close and whether it is in the customer's SIP cart. */
data class Recommendation(
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val previousClose: Double,
    val inCart: Boolean
) {
    val scrip get() = Scrip2(exchangeCode, scripCode, symbol)
}
