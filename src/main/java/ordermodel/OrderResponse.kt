package ordermodel

/** The server's answer to an order placed, modified or asked after; [status] is the order status id. */
data class OrderResponse(
    val orderId: String,
    val status: Int,
    val exchangeCode: Int,
    val scripCode: Int,
    val quantity: Int,
    val tradedQuantity: Int,
    val price: Double,
    val message: String
)
