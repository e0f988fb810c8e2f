package watchlistdomain

/** A scrip of a watchlist as the server lists it: where it stands, its last close and the customer's holding of it. */
data class WatchlistScripResponse(
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val previousClose: Double,
    val position: Int,
    val quantity: Int,
    val averagePrice: Double
)
