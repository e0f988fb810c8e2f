/*
 * Names the portfolio and holding choices the filter sheet offers and the default filter uses.
 */
package af0

/** The filter sheet's choices. */
object PortfolioFilterValues {
    val individual = PortfolioType.INDIVIDUAL
    val corporate = PortfolioType.CORPORATE
    val firstHolding = HoldingType.FIRST
    val secondHolding = HoldingType.SECOND
    val combinedPortfolio = HoldingType.COMBINED
}
