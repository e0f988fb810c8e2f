package payment

/** The server's answer to a trading client's pay-in status call. */
data class PaymentStatusResponse(val addFundDetail: AddFundDetail)
