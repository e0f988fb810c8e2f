package strategy

/** A custom strategy priced for its order: net [premium] a share, the [margin] it blocks, its [netValue] and its [legs] at their prices. */
data class StrategyPreview(val premium: Float, val margin: Float, val netValue: Float, val legs: List<StrategyLeg>)
