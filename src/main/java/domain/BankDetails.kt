package domain

/** A bank account of the client that money can be withdrawn to. */
data class BankDetails(val bankName: String, val accountNo: String, val ifsc: String) {

    /** How the account reads in the drop-down list. */
    override fun toString() = "$bankName - $accountNo"
}
