package customstrategy

/** A leg's expiry was changed. */
object ExpiryChangedEvent
