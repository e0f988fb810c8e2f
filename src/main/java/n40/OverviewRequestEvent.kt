package n40

import events.OptionLeg

/**
 * The strategy screen asks for the overview of its [legs]: priced at the underlying's [spot] with
 * [daysToExpiry] days left, at the yearly [volatility] (0.2 for 20%), in lots of [lotSize];
 * [availableFunds] is what the customer has to cover the strategy's worst loss (null: unknown).
 */
data class OverviewRequestEvent(
    val legs: List<OptionLeg>,
    val spot: Double,
    val daysToExpiry: Int,
    val volatility: Float,
    val lotSize: Int,
    val availableFunds: Double?
)
