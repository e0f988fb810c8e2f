package customer

/** The server's customer id for a client. */
data class CustomerResponse(val customerId: String)
