package homemodel

/** The portfolio card: the totals and the details shown with them. */
data class PortfolioCard(val summary: PortfolioSummary, val details: PortfolioDetails)
