package models

/** A pay-in as the server records it. */
data class UpdateTransactionDetail(
    val clientCode: String,
    val amount: String,
    val status: String,
    val paymentDetail: String,
    val referenceNo: String,
    val transactionId: String,
    val bankDetail: String,
    val accountNumber: String
)
