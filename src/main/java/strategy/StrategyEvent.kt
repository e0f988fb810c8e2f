package strategy

/** A two-button switch changed: [isFirstSelected] when its first button (buy, call) is the checked one. */
data class StrategyEvent(val isFirstSelected: Boolean)
