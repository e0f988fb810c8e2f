package c40

/**
 * The strategy's figures at expiry: [maxProfit] and [maxLoss] as shown (or "Unlimited"), the
 * underlying prices where they fall ([maxProfitIndex], [maxLossIndex]), its [breakEvens], the
 * premium it takes in ([netCredit], below 0 for a debit) and whether the funds cover its worst loss.
 */
data class AnalysisData(
    val maxProfit: String,
    val maxLoss: String,
    val maxProfitIndex: Double,
    val maxLossIndex: Double,
    val breakEvens: List<Float>,
    val netCredit: Double,
    val isMarginAvailable: Boolean
)
