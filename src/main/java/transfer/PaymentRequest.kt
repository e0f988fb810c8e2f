package transfer

/** A client's account and code, sent encrypted to ask for its add-funds details. */
data class PaymentRequest(val accountNo: String, val clientCode: String)
