package transactiontype

import fund.TransactionType

/** A choice of the order book's transaction filter: one [type], or all of them when null; shows as [label]. */
data class SpinnerItem(val type: TransactionType?, val label: String) {
    override fun toString() = label
}
