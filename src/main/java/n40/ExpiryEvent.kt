package n40

/** The strategy's expiry changed: [days] days are left to it. */
data class ExpiryEvent(val days: Int)
