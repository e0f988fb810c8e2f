package af0

/** The portfolio filter chosen; the default shows the customer's own portfolio, all holders combined. */
data class PortfolioFilterState(
    val portfolioType: PortfolioType = PortfolioFilterValues.individual,
    val holdingType: HoldingType = PortfolioFilterValues.combinedPortfolio
)
