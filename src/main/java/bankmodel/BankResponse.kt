package bankmodel

/** The checkout's answer for an order: the broker's order id and the gateway's ids and signature. */
data class BankResponse(val OID: String, val orderId: String?, val paymentId: String?, val signature: String?)
