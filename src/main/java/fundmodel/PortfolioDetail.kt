package fundmodel

/** A scheme's portfolio: its assets by class, by sector, and its holdings. */
class PortfolioDetail(val allocation: PortfolioShares, val sector: PortfolioShares, val holding: PortfolioShares)
