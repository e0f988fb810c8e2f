package potdata

/** One underlying whose ready-made option pots the dashboard lists. */
data class PotCategory(val symbol: String, val name: String)
