package mandatedata

/** A registered mandate: the bank account it debits, its limit ([amount]), physical or electronic, and its status. */
class Mandate(
    val mandateId: String,
    val bankName: String,
    val accountNo: String,
    val amount: Double,
    val type: String,
    val status: String,
    val date: String
) {
    /** Only a mandate still pending or approved can be cancelled. */
    val isCancellable: Boolean get() = status == "PENDING" || status == "APPROVED"
}
