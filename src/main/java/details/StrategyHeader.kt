package details

import text.TextValue

/** The heading of a strategy page: what the strategy is and when it pays. */
data class StrategyHeader(val title: TextValue, val description: TextValue)
