package exitdata

/** What exiting a trade would do: the trade ([exitConfirmationHeader] is its id), the P&L it locks in and its closing orders. */
data class ExitConfirmationData(
    val exitConfirmationHeader: String,
    val totalPl: String,
    val exitConfirmationDetails: ExitConfirmationDetails
)
