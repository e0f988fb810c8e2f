package c40

/**
 * The strategy's overview: the underlying's [spotPrice], the P&L at expiry one and two
 * standard deviations below and above it ([standardDeviations]), its [analysis], pay-off
 * points, net greeks and lot size.
 */
data class OverviewData(
    val spotPrice: Float,
    val standardDeviations: List<Float>,
    val analysis: AnalysisData,
    val pnlPoints: List<PnlPoint>,
    val greeks: List<GreekItem>,
    val lotSize: Int
)
