package bankmodel

/** The bank an IFSC names; a dropdown shows its name. */
class BankNameItem(val bankName: String) {
    override fun toString() = bankName
}
