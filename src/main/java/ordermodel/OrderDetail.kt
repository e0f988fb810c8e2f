package ordermodel

/** One row of the mutual-fund order book. */
data class OrderDetail(val header: OrderHeader)
