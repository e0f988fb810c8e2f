package bankmodel

/** A bank that can find a lead's accounts; a dropdown shows its name. */
class BankListItem(val bankName: String, val bankCode: String) {
    override fun toString() = bankName
}
