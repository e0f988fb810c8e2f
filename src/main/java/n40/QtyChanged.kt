package n40

/** A leg's lot count was edited to [qty]. */
data class QtyChanged(val qty: Int)
