package user

/** A new pay-in order for a customer: its id, and the client's account and code. */
data class UserDetailsResponse(val orderId: String, val accountNo: String, val clientCode: String)
