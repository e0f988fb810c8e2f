package transfermodel

/** One fund transfer of the client: its kind, amount, day, bank, reference and where it stands. */
data class TransferType(
    val type: String,
    val amount: Double,
    val date: String,
    val status: String,
    val bank: String,
    val reference: String
)
