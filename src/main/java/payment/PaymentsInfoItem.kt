package payment

/**
 * The lead's first payment: [status] "SUCCESS" once paid or skipped, [paymentType] NETBANKING,
 * CHEQUE or SKIPP, the cheque given ([chequeType] "1" waiting for approval, "2" approved), the ways
 * the lead may pay and the minimum amounts.
 */
class PaymentsInfoItem(
    val status: String,
    val paymentType: String,
    val amount: String,
    val chequeType: String,
    val chequeNumber: String,
    val chequeDate: String,
    val sourceCode: String,
    val skipAllowed: Boolean,
    val chequeAllowed: Boolean,
    val onlineAllowed: Boolean,
    val allowsDirectPayment: Boolean,
    val minAmountApplicable: Boolean,
    val minOnlineAmount: String,
    val minChequeAmount: String?
)
