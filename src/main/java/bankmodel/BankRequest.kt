package bankmodel

/** A found account the lead picked, to be verified. */
class BankRequest(val accountNumber: String, val branchName: String, val accountType: String, val bankAddress: String)
