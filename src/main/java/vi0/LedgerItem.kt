package vi0

/** The ledger of one segment: what was debited and credited in it and the balance left. */
data class LedgerItem(val segment: String, val debit: Double, val credit: Double, val balance: Double)
