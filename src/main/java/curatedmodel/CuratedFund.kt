package curatedmodel

/**
 * A curated portfolio as the curated page's cards list it: [portfolioId] the server's number for it,
 * [code] the id the dashboard's card names it by, [morningstarId] its research id, its risk, its
 * weighted one-year return and the least monthly amount that meets each of its schemes' minimum.
 */
data class CuratedFund(
    val portfolioId: Int,
    val code: String,
    val morningstarId: Int,
    val name: String,
    val risk: String,
    val return1y: Double,
    val minAmount: Int,
)
