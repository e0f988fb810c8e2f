package orders

/** One of the customer's bank accounts a mandate can debit; a drop-down shows its [bankName]. */
class OrderItem(val bankName: String, val branch: String, val accountNo: String) {
    override fun toString() = bankName
}
