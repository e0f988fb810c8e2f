package customstrategy

/** The index's first price arrived, so the strategy can be worked out at it. */
object FirstStrikeEvent
