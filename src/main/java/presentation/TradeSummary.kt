package presentation

/** A strategy's figures for the lots chosen: profit and loss bounds (null unlimited), funds required, break-even and risk to reward. */
data class TradeSummary(
    val maxProfit: Double?,
    val maxLoss: Double?,
    val requiredFunds: Float,
    val requiredFundsMax: Float,
    val breakEven: String,
    val riskReward: String
)
