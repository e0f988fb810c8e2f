package params

/** Where the fund flow came from and how the payment ended. */
data class PaymentStatusParams(val source: String, val status: String)
