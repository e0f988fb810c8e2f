package curatedmvp

import curatedmodel.Mandate

/** What an invest in a curated portfolio sends: the portfolio, the monthly amount, horizon and frequency, the mandate that pays and the funds available. */
data class OrderParams(
    val portFolioId: Int,
    val amount: String,
    val morningstarId: String,
    val horizon: String,
    val frequency: String,
    val mandate: Mandate?,
    val investAmount: Float,
)
