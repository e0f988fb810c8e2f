package searchcontract

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import dz.BroadcastRequest
import dz.QuoteKey
import scrip.Scrip2
import streaming.CommodityResponse

/** One scrip row of the search: the scrip, its price and what the customer did with it here. */
class PotDetailPresenter(var details: Details) {

    data class Details(
        val scrip: Scrip2,
        val name: String,
        val lastPrice: Double,
        val change: Double,
        val changePercent: Double,
        val isStockSIP: Boolean,
        val isWatchListed: Boolean = false,
        val isOrderPlaced: Boolean = false
    )

    fun broadcastRequest() = BroadcastRequest(ScripInfo(Exchange.getInstance(details.scrip.exchangeCode), details.scrip.scripCode))

    /** The key the live feed names this scrip by. */
    fun getSymbol() = QuoteKey(details.scrip.exchangeCode, details.scrip.scripCode)

    /** Takes the tick's price; true when the price shown changes. */
    fun update(response: CommodityResponse): Boolean {
        val quote = response.quote
        if (quote.lastPrice == details.lastPrice && quote.change == details.change) return false
        details = details.copy(lastPrice = quote.lastPrice, change = quote.change, changePercent = quote.changePercent)
        return true
    }
}
