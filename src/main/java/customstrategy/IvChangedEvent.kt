package customstrategy

/** The legs' implied volatilities were changed. */
object IvChangedEvent
