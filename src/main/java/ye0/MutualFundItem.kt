package ye0

/** A mutual fund holdings tab: the fund [type] (All, Debt, Hybrid, ...) and how many funds it holds; shown as "Debt (2)". */
data class MutualFundItem(val type: String, val count: Int) {
    override fun toString() = "$type ($count)"
}
