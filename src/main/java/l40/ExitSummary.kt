package l40

import a40.StrategyInfo
import e40.StrategyDetails

/**
 * What exiting a trade on [symbol] takes: the orders that close its legs. An inactive trade has
 * nothing left to close.
 */
data class ExitSummary(
    val legs: List<StrategyDetails.Leg>,
    val symbol: String,
    val strategyIsActive: Boolean,
    val apiError: Boolean,
    val type: StrategyInfo.Mode
) {
    fun tradeMode(): StrategyInfo.Mode = type

    /** Each leg the other way: a bought leg is sold, a sold one bought back. */
    fun exitLegs(): List<StrategyDetails.Leg> = if (!strategyIsActive) emptyList() else legs.map {
        it.copy(action = if (it.trade().action().isBuy()) "SELL" else "BUY")
    }
}
