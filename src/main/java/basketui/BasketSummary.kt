package basketui

/** A square-off's outcome: the units sold and what the sold legs fetch at their last prices. */
data class BasketSummary(val units: Int, val amount: Double)
