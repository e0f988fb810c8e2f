package bankmodel

/** An account a bank found for the lead's mobile number. */
class YesBankAccount(val accountNumber: String?, val branchName: String?, val bankAddress: String?, val ifscCode: String?)
