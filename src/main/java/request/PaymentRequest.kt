package request

/** A payment the client asks for: where from, how much, by which mode and gateway. */
data class PaymentRequest(
    val platform: String?,
    val vpa: String?,
    val amount: String,
    val referenceId: String,
    val bankCode: String,
    val ifsc: String,
    val userId: String,
    val segment: String,
    val accountNumber: String,
    val gateway: String,
    val clientCode: String,
    val deviceId: String,
    val deviceInfo: DeviceInfo,
    val source: String,
    val payMode: String,
    val orderId: String
) {
    val paymentMode: String get() = payMode
}
