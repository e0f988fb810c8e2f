package la0

import fund.FundType

/** A scheme in the search's lists, with its returns (per cent) over the periods it has NAVs for, by period key. */
class FundListItem(
    val schemeCode: String,
    val isin: String,
    val schemeName: String,
    val fundType: FundType,
    val category: String,
    val subCategory: String,
    val rating: Int,
    val nav: Double,
    val returns: Map<String, Double>
) {
    /** The return over [period], or null when the scheme is younger. */
    fun returnOver(period: String): Double? = returns[period]

    val sortKeyC: Double? get() = returnOver("1Y")
    val sortKeyD: Double? get() = returnOver("3Y")
    val sortKeyE: Double? get() = returnOver("5Y")
    val sortKeyF: Double? get() = returnOver("6M")
    val sortKeyG: Double? get() = returnOver("3M")
}
