package payment

/** A trading client's pay-in as the server records it. */
data class AddFundDetail(
    val clientCode: String,
    val amount: String,
    val status: String,
    val dateTime: String,
    val mosRefNo: String,
    val transactionId: String,
    val accountName: String,
    val accountNumber: String
)
