package vpa

/** The merchant and order a pay-in is made under. */
data class VpaConfig(
    val merchantId: String,
    val merchantName: String,
    val merchantKey: String,
    val orderId: String,
    val referenceId: String
)
