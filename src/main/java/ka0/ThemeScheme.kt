package ka0

import fund.FundType

/** A scheme a theme scanner lists: its NAV and returns (per cent; null where its NAVs do not go back that far). */
class ThemeScheme(
    val schemeCode: String,
    val isin: String,
    val schemeName: String,
    val fundType: FundType,
    val category: String,
    val subCategory: String,
    val rating: Int,
    val nav: Double,
    val return1Y: Double?,
    val return3Y: Double?,
    val return5Y: Double?,
    val return10Y: Double?
)
