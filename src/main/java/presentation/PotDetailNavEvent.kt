package presentation

/** Where a strategy page asks to go: what the strategy is, or adding the funds it lacks. */
sealed class PotDetailNavEvent {
    object StrategyInfo : PotDetailNavEvent()
    data class AddFunds(val shortfall: Double) : PotDetailNavEvent()
}
