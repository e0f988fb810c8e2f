package orderresponse

/** The server's answer to a mutual-fund order placed: its id, whether it waits for a payment, and the server's words. */
data class OrderResponse(val orderId: String, val requiresAction: Boolean, val message: String)
