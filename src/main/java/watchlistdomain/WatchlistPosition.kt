package watchlistdomain

/** Where a watchlist stands among the customer's watchlists, from 0. */
data class WatchlistPosition(val id: Int, val position: Int)
