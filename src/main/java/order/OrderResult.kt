package order

/** A mutual-fund order that the server took, by its id. */
data class OrderResult(val orderId: String)
