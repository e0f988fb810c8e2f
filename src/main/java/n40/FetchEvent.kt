package n40

/** The underlying's latest price, [price], reached the overview. */
data class FetchEvent(val price: Float)
