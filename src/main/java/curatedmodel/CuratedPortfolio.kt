package curatedmodel

/** One curated portfolio with the schemes it recommends, each with its share of the amount. */
data class CuratedPortfolio(
    val portfolioId: Int,
    val name: String,
    val recommended: List<ExchangeItem>,
)
