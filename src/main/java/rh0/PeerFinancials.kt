package rh0

/** What a comparison is worked out from: the price, earnings and book value a share, shares (crore) and return on equity. */
data class PeerFinancials(val lastPrice: Double, val eps: Double, val bookValue: Double, val sharesCrore: Double, val roe: Double)
