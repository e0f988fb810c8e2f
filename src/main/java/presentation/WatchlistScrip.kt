/*
 * Wraps one watchlist scrip response as a row model. The fixed fields are copied once. The price
 * fields start at the previous close with zero change, and each streaming tick passed to
 * `updateFrom` overwrites them. `holdingSummary` reads the current prices again on every access.
 */
package presentation

import hw.FundamentalScores
import dz.QuoteKey
import scrip.Scrip2
import streaming.CommodityResponse
import watchlistdomain.HoldingSummary
import watchlistdomain.WatchlistScripResponse

/** A watchlist row's scrip with its live price and the customer's holding of it. */
class WatchlistScrip(response: WatchlistScripResponse) {

    val scrip = Scrip2(response.exchangeCode, response.scripCode, response.symbol)
    val previousClose = response.previousClose
    val instrument = response.instrument
    val sector = response.sector
    /**
     * Any score the response leaves out counts as 0.
     */
    val scores = FundamentalScores(response.quality ?: 0f, response.valuation ?: 0f, response.finTrend ?: 0f)
    private val quantity = response.quantity
    private val averagePrice = response.averagePrice
    /**
     * Until the first tick the last price is the previous close, so the holding summary's third
     * value is quantity times previous close.
     */
    var lastPrice = response.previousClose
        private set
    var change = 0.0
        private set
    var changePercent = 0.0
        private set

    val holdingSummary: HoldingSummary
        get() = HoldingSummary(quantity, quantity * averagePrice, quantity * lastPrice)

    fun streamingRequest() = scrip.toBroadcastRequest()

    fun streamingKey() = QuoteKey(scrip.exchangeCode, scrip.scripCode)

    /** Takes the tick's prices; false when they are the ones already shown. */
    fun updateFrom(response: CommodityResponse): Boolean {
        val quote = response.quote
        if (quote.lastPrice == lastPrice && quote.change == change && quote.changePercent == changePercent) return false
        lastPrice = quote.lastPrice
        change = quote.change
        changePercent = quote.changePercent
        return true
    }
}
