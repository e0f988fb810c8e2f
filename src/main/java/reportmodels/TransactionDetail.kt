package reportmodels

/** One transaction, its values in the order of the columns the asset type shows. */
data class TransactionDetail(val columns: List<String>, val reference: String)
