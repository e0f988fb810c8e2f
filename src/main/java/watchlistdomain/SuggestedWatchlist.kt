package watchlistdomain

/** A ready-made watchlist offered to a customer who has none yet. */
data class SuggestedWatchlist(val id: Int, val name: String, val scrips: List<WatchlistScripResponse>, val position: Int = 0)
