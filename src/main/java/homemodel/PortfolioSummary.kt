package homemodel

/** The portfolio card's totals. */
data class PortfolioSummary(val invested: Double = 0.0, val current: Double = 0.0) {
    val gain: Double get() = current - invested
}
