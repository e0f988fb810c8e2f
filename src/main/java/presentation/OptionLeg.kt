package presentation

import dz.QuoteKey
import scrip.Scrip2
import streaming.CommodityResponse

/** A call or put of an option chain row with its live price and change (in per cent). */
class OptionLeg(val scrip: Scrip2, lastPrice: Double, changePercent: Double) {

    val request = scrip.toBroadcastRequest()

    val key: QuoteKey = request.key

    var lastPrice = lastPrice
        private set

    var changePercent = changePercent
        private set

    /** Takes the tick's price when the tick is this contract's; false when it is another's or shows nothing new. */
    fun update(response: CommodityResponse): Boolean {
        if (response.key != key || !response.hasPriceUpdate()) return false
        if (response.quote.lastPrice == lastPrice && response.quote.changePercent == changePercent) return false
        lastPrice = response.quote.lastPrice
        changePercent = response.quote.changePercent
        return true
    }
}
