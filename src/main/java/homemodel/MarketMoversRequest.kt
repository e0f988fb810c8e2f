package homemodel

/** Asks for the movers of one measure (the server's type name) and the page of them. */
data class MarketMoversRequest(val type: String, val page: Int)
