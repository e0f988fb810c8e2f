package reportmodels

/** The profit or loss of one holding over the days asked for. */
data class ProfitLossEntry(
    val name: String,
    val quantity: Int,
    val buyValue: Double,
    val sellValue: Double,
    val realised: Double
)
