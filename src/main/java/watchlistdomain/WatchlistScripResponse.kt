package watchlistdomain

/** A scrip of a watchlist as the server lists it: where it stands, its last close, the customer's holding of it, and its instrument, sector and fundamental scores. */
data class WatchlistScripResponse(
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val previousClose: Double,
    val position: Int,
    val quantity: Int,
    val averagePrice: Double,
    val instrument: String?,
    val sector: String?,
    val quality: Float?,
    val valuation: Float?,
    val finTrend: Float?
)
