package verification

/** Who asks to pay in: client, amount, reference, user and platform. */
data class PaymentInfo(
    val clientCode: String,
    val amount: String,
    val reference: String,
    val userId: String,
    val platform: String
)
