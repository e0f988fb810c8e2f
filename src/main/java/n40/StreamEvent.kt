package n40

/** The leg [legId] (its container's hash code) has its first strike: its live prices are to start. */
data class StreamEvent(val legId: Int)
