package customstrategy

/** A leg's strike was changed. */
object StrikeChangedEvent
