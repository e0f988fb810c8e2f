package fundmodel

/** Parts of a portfolio with their weights, largest first. */
class PortfolioShares(val items: List<PortfolioShare>)
