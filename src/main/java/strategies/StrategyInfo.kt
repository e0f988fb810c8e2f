package strategies

import trade.StrategyType

/** A strategy's terms: its kind, funds required (at least and at most), the lots allowed and its payoff at expiry. */
data class StrategyInfo(
    val name: String?,
    val type: StrategyType,
    val category: String,
    val requiredFunds: Float,
    val requiredFundsMax: Float,
    val maxLotSize: Int,
    val lotSize: Int,
    val isSpread: Boolean,
    val segmentId: Int,
    val maxProfit: Double?,
    val maxLoss: Double?,
    val breakEvens: List<Double>
)
