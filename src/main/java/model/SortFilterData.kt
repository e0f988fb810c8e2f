package model

import hw.FundamentalScores
import hw.MojoScores
import sectors.SectorItem
import sorting.SortFilterState

/** What the sort/filter sheet applies: the sort, and the chosen fundamentals, sectors and asset types. */
data class SortFilterData(
    val sort: SortFilterState? = null,
    val fundamentals: List<SectorItem>? = null,
    val sectors: List<String>? = null,
    val assetTypes: List<String>? = null
) {
    /**
     * Whether a scrip of [sector], [instrument] and [scores] passes the chosen filters: it is in one of the chosen
     * sectors (a group such as "IT" takes in "IT - Software"), of one of the chosen asset types, and earns the
     * chosen grade on each chosen fundamental score. A filter with nothing chosen passes every scrip.
     */
    fun matches(sector: String?, instrument: String?, scores: FundamentalScores): Boolean =
        (sectors.isNullOrEmpty() || sectors.any { sector == it || sector.orEmpty().startsWith("$it - ") }) &&
            (assetTypes.isNullOrEmpty() || assetType(instrument) in assetTypes) &&
            fundamentals.orEmpty().all { MojoScores.grade(score(scores, it.key)).name.equals(it.value, ignoreCase = true) }

    private fun score(scores: FundamentalScores, key: String) = when (key) {
        "quality" -> scores.quality()
        "valuation" -> scores.valuation()
        else -> scores.finTrend()
    }.score()

    companion object {
        /** The asset type of an instrument: cash shares are equity, currency and commodity contracts their own, other contracts F&O. */
        fun assetType(instrument: String?): String? = when {
            instrument == null || instrument == "INDEX" -> null
            instrument == "EQ" -> "Equity"
            instrument.endsWith("CUR") -> "Currency"
            instrument.endsWith("COM") -> "Commodity"
            instrument.startsWith("FUT") || instrument.startsWith("OPT") -> "F&O"
            else -> null
        }
    }
}
