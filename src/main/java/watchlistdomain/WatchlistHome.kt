package watchlistdomain

/** The server's watchlist home: the customer's watchlists, or suggested ones while there are none. */
data class WatchlistHome(val watchlists: List<Watchlist>?, val suggested: List<SuggestedWatchlist>?)
