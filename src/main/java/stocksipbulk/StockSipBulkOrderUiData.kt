package stocksipbulk

import dz.QuoteKey
import scrip.Scrip2
import streaming.CommodityResponse

/** A row of the stock SIP cart order: its scrip, what the user entered and the scrip's last price. */
class StockSipBulkOrderUiData(val details: Details) {

    /** The row's [index] in the list, its [scrip], the entered [quantity] or [lots] and whether the row is chosen for deleting. */
    class Details(
        val index: Int,
        val scrip: Scrip2,
        val lotSize: Int,
        var quantity: String = "",
        var lots: String = "",
        val useLots: Boolean = false,
        var isSelected: Boolean = false,
    )

    val key = QuoteKey(details.scrip.exchangeCode, details.scrip.scripCode)

    var lastPrice = 0.0
        private set

    /** Takes the tick's price; whether it changed what the row shows. */
    fun updateFromStream(update: CommodityResponse): Boolean {
        if (update.key != key || !update.hasPriceUpdate() || update.quote.lastPrice == lastPrice) return false
        lastPrice = update.quote.lastPrice
        return true
    }
}
