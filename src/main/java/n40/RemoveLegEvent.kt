package n40

/** The leg [legId] (its container's hash code) is to be taken out of the strategy. */
data class RemoveLegEvent(val legId: Int)
