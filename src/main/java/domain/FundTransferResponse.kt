package domain

/** What the client may withdraw now and the accounts it may go to. */
data class FundTransferResponse(val withdrawalAmount: Float, val banks: List<BankDetails>)
