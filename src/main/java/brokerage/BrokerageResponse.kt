package brokerage

/** The payment order the server opened for the first transfer and its brokerage plan. */
class BrokerageResponse(val orderId: String, val schemeCode: String)
