package listitem

import cart.ScripInfo
import dz.QuoteKey
import recommendation.Recommendation
import streaming.CommodityResponse

/** A stock SIP row's data: the recommended scrip, its cart state and its live price. */
class StockSipModel(recommendation: Recommendation) {

    var scripInfo = ScripInfo(recommendation.scrip, recommendation.inCart)
    val token = QuoteKey(recommendation.exchangeCode, recommendation.scripCode)
    var lastPrice = recommendation.previousClose
        private set
    var changePercent = 0.0
        private set

    fun toBroadcastRequest() = scripInfo.scrip.toBroadcastRequest()

    /** Takes the tick's price; false when it is the one already shown. */
    fun update(response: CommodityResponse): Boolean {
        if (response.quote.lastPrice == lastPrice && response.quote.changePercent == changePercent) return false
        lastPrice = response.quote.lastPrice
        changePercent = response.quote.changePercent
        return true
    }
}
