package presentation

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import domain.Advice
import domain.AdviceState
import dz.BroadcastRequest
import streaming.CommodityResponse
import streaming.StreamingModel

/** A call as its row shows it: its [title] and its last price, live while the call is open. */
class AdviceCard(val advice: Advice, val title: String) : StreamingModel {

    /** The closed call's exit price, else the last tick's price; null until a tick comes. */
    var lastPrice: Double? = advice.exit
        private set

    private val request = BroadcastRequest(ScripInfo(Exchange.getInstance(advice.exchangeCode), advice.scripCode))

    fun toRequest(): BroadcastRequest = request

    override fun matches(response: CommodityResponse): Boolean {
        if (response.key != request.key) return false
        if (advice.state == AdviceState.OPEN && response.hasPriceUpdate()) lastPrice = response.quote.lastPrice
        return true
    }

    /** Whether the price has reached the target: at or above it for a buy, at or below it for a sell. */
    val targetReached: Boolean
        get() {
            val price = lastPrice ?: return false
            return if (advice.action == OrderAction.BUY) price >= advice.target else price <= advice.target
        }
}
