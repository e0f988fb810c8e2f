package homemodel

/** What the portfolio card tells beyond the totals: the day's gain and the number of holdings. */
data class PortfolioDetails(val dayGain: Double = 0.0, val holdings: Int = 0)
