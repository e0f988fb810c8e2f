package customstrategy

/** The legs changed: the strategy is worked out again. */
object RecalculateEvent
