package model

import fund.FundType

/** A mutual-fund scheme as lists show it; [closeDate] is set for a new fund offer. */
class MfScheme(
    val schemeCode: String,
    val isin: String,
    val fundType: FundType,
    val schemeName: String,
    val category: String,
    val nav: Double,
    val return1y: Double,
    val rating: Int,
    val minSip: Double,
    val minLumpsum: Double,
    val closeDate: String?
)
