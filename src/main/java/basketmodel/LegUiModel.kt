package basketmodel

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import dz.BroadcastRequest
import streaming.CommodityResponse

/** A basket's leg as its row shows it; live ticks move its last price. */
class LegUiModel(val detail: BasketLeg) {

    /** The last price: the server's until a tick of the scrip comes in. */
    var lastPrice: Double = detail.lastPrice
        private set

    val currentValue: Double get() = lastPrice * detail.quantity

    /** The leg's gain since it was bought, in percent. */
    val returnPercent: Double get() =
        if (detail.averagePrice == 0.0) 0.0 else (lastPrice - detail.averagePrice) * 100 / detail.averagePrice

    fun broadcastRequest() = BroadcastRequest(ScripInfo(Exchange.getInstance(detail.exchangeCode), detail.scripCode))

    /** Whether [price] is a tick of this leg's scrip; such a tick becomes its last price. */
    fun matches(price: CommodityResponse): Boolean =
        (price.key == broadcastRequest().key).also { if (it) lastPrice = price.quote.lastPrice }
}
