package schemes

import fund.FundType
import fund.TransactionType

/** One scheme as the server names it in a request: by its ISIN and scheme code, its asset class and the transaction asked for. */
data class SchemeRequest(
    val isin: String,
    val token: String,
    val schemeCode: String,
    val fundType: FundType,
    val source: String = "",
    val txnType: TransactionType = TransactionType.LUMPSUM,
    val flag: String = ""
)
