package tradebook

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import dz.BroadcastRequest
import dz.QuoteKey
import streaming.CommodityResponse
import tradingdata.OrderDetail

/** A pending-report row's order and the scrip's last price, which the live feed keeps current. */
class OrderItemData(val detail: OrderDetail) {

    var lastPrice: Double? = null
        private set

    fun streamingKey() = BroadcastRequest(ScripInfo(Exchange.getInstance(detail.exchangeCode), detail.scripCode))

    fun commodityKey(): QuoteKey = streamingKey().key

    /** Takes the tick's price; whether it changed what the row shows. */
    fun update(response: CommodityResponse): Boolean {
        val changed = lastPrice != response.quote.lastPrice
        lastPrice = response.quote.lastPrice
        return changed
    }
}
