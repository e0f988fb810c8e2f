package fundmodel

/** A part of a portfolio (an asset class, a sector or a holding) and its weight in percent. */
class PortfolioShare(val name: String, val weight: Double)
