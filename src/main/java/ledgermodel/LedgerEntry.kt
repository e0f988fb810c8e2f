package ledgermodel

/** One ledger line: the day, what it was for, its voucher and the balance after it. */
data class LedgerEntry(
    val date: String,
    val description: String,
    val voucherNo: String,
    val debit: Double,
    val credit: Double,
    val balance: Double
)
