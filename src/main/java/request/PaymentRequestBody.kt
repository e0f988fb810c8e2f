package request

/**
 * The pay-in call's body: the encrypted payment with its encrypted key and IV, and the amount
 * with the limits the screen checked it against.
 */
data class PaymentRequestBody(
    val key: String?,
    val iv: String?,
    val data: String?,
    val amount: String,
    val merchantId: String,
    val minAmount: Int,
    val maxAmount: Int,
    val maxUpiAmount: Int,
    val isVpaVerified: Boolean
)
