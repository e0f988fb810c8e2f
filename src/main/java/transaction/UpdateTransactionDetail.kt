package transaction

/** The lead's pending first transfer as the server prepared it (any field may be missing). */
class UpdateTransactionDetail(
    val bankName: String?, val folio: String?, val holderName: String?, val accountNumber: String?, val ifsc: String?,
    val nominee: String?, val clientCode: String?, val transactionId: String?, val schemeCode: String?, val mode: String?,
    val frequency: String?, val amount: String?, val startDate: String?, val endDate: String?, val installments: String?,
    val status: String?, val remarks: String?, val channel: String?
)
