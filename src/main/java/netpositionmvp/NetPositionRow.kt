package netpositionmvp

import dz.BroadcastRequest
import dz.QuoteKey
import ordertradebook.NetPosition
import ordertradebook.NetPositionSummary
import ordertradebook.Position
import streaming.CommodityResponse

/** A position of the report and its scrip's last price, which the live feed keeps current; its MTM follows that price. */
class NetPositionRow(val position: Position, lastPrice: Double) {

    var lastPrice: Double = lastPrice
        private set

    val broadcastRequest = BroadcastRequest(position.scrip)

    val key: QuoteKey get() = broadcastRequest.key

    /**
     * Realised plus unrealised at the last price: sold value less bought value plus the net
     * quantity at the last price; the carried quantity's part is its move from the carry price.
     */
    val summary: NetPositionSummary
        get() {
            val multiplier = if (position.scrip.exchange.isCurrency()) position.lotMultiplier else 1
            val day = (position.sellQuantity * position.sellPrice - position.buyQuantity * position.buyPrice +
                position.quantity * lastPrice) * multiplier
            val carry = (position as? NetPosition)?.let { it.carryQuantity * (lastPrice - it.carryPrice) * multiplier } ?: 0.0
            val paid = if (position.isOption) position.buyQuantity * position.buyPrice * multiplier else 0.0
            val received = if (position.isOption) position.sellQuantity * position.sellPrice * multiplier else 0.0
            return NetPositionSummary(day + carry, day, carry, paid, received)
        }

    /** Takes the tick's price; whether it changed. */
    fun update(response: CommodityResponse): Boolean {
        val changed = lastPrice != response.quote.lastPrice
        lastPrice = response.quote.lastPrice
        return changed
    }
}
