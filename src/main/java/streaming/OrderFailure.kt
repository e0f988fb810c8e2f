package streaming

/** An order the broker's order system refused, with its reason. */
data class OrderFailure(val message: String)
