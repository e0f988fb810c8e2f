package customstrategy

/** A leg's lots were changed. */
object QuantityChangedEvent
