package presentation

import watchlistdomain.Watchlist

/** The watchlist the page opens on: the default one, else the first. */
data class RecommendedWatchlist(val watchlist: Watchlist)
