package indicesmodel

/** An index list as the server gives it, with the customer's watchlist that follows it, if any. */
data class IndexResponse(val indexId: Int, val name: String, val exchangeCode: Int, val watchlistId: Int?)
