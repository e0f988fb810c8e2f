package presentation

/** A strike of the option chain: the price its call and put are written at. */
data class StrikeLevel(val price: Double)
