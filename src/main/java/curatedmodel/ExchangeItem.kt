package curatedmodel

/** A scheme a curated portfolio recommends: its weight (percent) and the part of the amount it takes. */
data class ExchangeItem(
    val schemeCode: String,
    val schemeName: String,
    val category: String,
    val weight: Double,
    val amount: Double,
)
