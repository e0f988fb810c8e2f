package br

import panstatus.CmrStatus

/**
 * The lead's bank account as the older bank step shows it: the account and its branch, the proof
 * copy kept for it (empty when none) with the checkers' status and reason, and the lead's name
 * and mobile for the toolbar.
 */
class BankAccountDetails(
    val accountNumber: String,
    val ifscCode: String,
    val bankName: String,
    val address: String,
    val proofDocument: String,
    val proofStatus: CmrStatus,
    val rejectionReason: String,
    val userName: String,
    val mobileNo: String
)
