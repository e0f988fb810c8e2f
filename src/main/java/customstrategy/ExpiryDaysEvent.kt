package customstrategy

/** The legs' nearest expiry is [days] days away. */
data class ExpiryDaysEvent(val days: Int)
