package ye0

/** A holdings tab: [type] (All, Gainers, Losers) and how many rows it holds; shown as "All (3)". */
data class HoldingTypeFilter(val type: String, val count: Int) {
    override fun toString() = "$type ($count)"
}
