package watchlistdomain

/** A renamed watchlist as the server answers the rename. */
data class WatchlistUpdate(val id: Int, val name: String, val isDefault: Boolean)
