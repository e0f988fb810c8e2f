package customstrategy

/** The strategy now has [count] legs. */
data class LegCountChangedEvent(val count: Int)
