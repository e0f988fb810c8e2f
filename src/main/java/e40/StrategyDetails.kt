package e40

import a40.StrategyInfo
import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import legs.StrategyLeg

/**
 * One placed strategy trade: its terms ([info]), the underlying's [symbol], the range the
 * underlying is expected in ([low] to [high]) and its last [close], and the trade's legs.
 */
data class StrategyDetails(
    val info: StrategyInfo,
    val symbol: String,
    val high: Double,
    val low: Double,
    val close: Double,
    val legs: List<Leg>
) {
    /** The quantity [leg] trades: its own lots times the lot size. */
    fun positionInfo(leg: StrategyLeg): Int = legs.first { it.scripCode == leg.scripCode }.quantity

    /** One option of the trade, bought or sold at [entryPrice], last at [currentPrice] (and closed at [exitPrice]). */
    data class Leg(
        val name: String,
        val exchangeCode: Int,
        val scripCode: Int,
        val action: String,
        val optionType: String,
        val strike: Double,
        val entryPrice: Float,
        val exitPrice: Float?,
        var currentPrice: Float,
        val quantity: Int
    ) {
        fun scripInfo() = ScripInfo(Exchange.getInstance(exchangeCode), scripCode)
        fun scrip() = Quote(currentPrice)
        fun trade() = Trade(action)
        /** +1 for a bought leg, -1 for a sold one. */
        fun sign() = if (trade().action().isBuy()) 1 else -1
    }

    class Quote(val lastPrice: Float)

    class Trade(private val action: String) {
        fun action(): Side = if (action == "BUY") Side.BUY else Side.SELL
    }

    enum class Side {
        BUY, SELL;

        fun isBuy() = this == BUY
    }
}
