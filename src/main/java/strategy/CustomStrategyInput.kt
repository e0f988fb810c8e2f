package strategy

/** A custom strategy as built on the screen: its [legs] and the entry, target and stop-loss prices and MPP given. */
data class CustomStrategyInput(
    val legs: List<StrategyLeg>,
    val entryPrice: Float,
    val targetPrice: Float,
    val stopLossPrice: Float,
    val mpp: Float
)
