package details

import strategies.StrategyInfo

/**
 * A strategy priced for [lotQty] lots: its legs, the net premium a share ([ltp]), the margin and
 * premium that the funds required rest on, and whether the market is open.
 */
data class StrategyDetails(
    val strategyId: Int,
    val strategy: StrategyInfo,
    val ltp: Float,
    val margin: Float,
    val premium: Float,
    val lotQty: Int,
    val legs: List<OrderLeg>,
    val isMarketOpen: Boolean,
    val isCustom: Boolean
)
