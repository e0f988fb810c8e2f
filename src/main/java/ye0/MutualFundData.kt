package ye0

/** The fund holdings shown and the line summing them up. */
data class MutualFundData(val holdings: List<HoldingItem>, val summary: String)
