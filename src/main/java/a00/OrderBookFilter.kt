package a00

/**
 * One group of the SIP book: the SIPs placed one at a time ([SINGLE]) or from the cart ([CART]),
 * with how many of them match the status shown.
 */
data class OrderBookFilter(val id: Int, val name: String, val count: Int) {

    fun matches(order: OrderBookOrder) = order.cart == (id == CART)

    companion object {
        const val SINGLE = 0
        const val CART = 1

        /** The book's groups for [orders] (already narrowed to a status). */
        fun groupsOf(orders: List<OrderBookOrder>) = listOf(SINGLE to "Stock SIPs", CART to "Cart SIPs").map { (id, name) ->
            OrderBookFilter(id, name, orders.count { it.cart == (id == CART) })
        }
    }
}
