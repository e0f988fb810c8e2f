package ordermodel

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.OrderAction

/** A strategy as the order preview shows it: its prices, its legs and whether the market is open. */
data class OrderPreviewData(
    val optionId: Int,
    val scripInfo: StrategyInfo,
    val isMarketOpen: Boolean,
    val targetPrice: Float,
    val entryPrice: Float,
    val limitPrice: Float,
    val legs: List<Leg>
) {
    data class StrategyInfo(val name: String?, val price: Double, val lotSize: Int, val isMultiLeg: Boolean)

    data class Leg(val name: String?, val scrip: ScripInfo, val action: OrderAction)
}
