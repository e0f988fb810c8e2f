package bankaccount

import panstatus.CmrStatus

/** The lead's bank account as the server keeps it: "1" in [verifiedFlag] when its bank confirmed the holder. */
class BankAccountInfo(
    val bankName: String?,
    val accountNumber: String?,
    val ifscCode: String?,
    val proofStatus: CmrStatus?,
    val rejectReason: String?,
    val verifiedFlag: String?,
    val proofUrl: String?
)
