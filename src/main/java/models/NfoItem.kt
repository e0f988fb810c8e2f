package models

import schemes.SchemeType

/** A new fund offer: the scheme, its asset class, when the offer is open and the least one can invest. */
class NfoItem(
    val schemeCode: String,
    val schemeName: String,
    val category: SchemeType,
    val openDate: String,
    val closeDate: String,
    val minAmount: Double
)
