package n40

/** The scenario page asks for the strategy's P&L if the underlying settles at [forecastPrice] after [days] days. */
data class ScenarioEvent(val forecastPrice: Float, val days: Int)
