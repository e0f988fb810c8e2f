package brokerage

/** The first transfer to pay with its brokerage plan, as sent to the server. */
class BrokerageDetails(
    val orderId: String, val bankName: String, val folio: String, val holderName: String, val accountNumber: String,
    val ifsc: String, val nominee: String, val clientCode: String, val transactionId: String, val schemeCode: String,
    val mode: String, val frequency: String, val amount: String, val startDate: String, val endDate: String,
    val installments: String, val status: String, val remarks: String, val channel: String, val referenceId: String
)
