package presentation

import watchlistdomain.Watchlist

/** The customer's watchlists and the one to open first. */
data class UserWatchlists(val watchlists: List<Watchlist>, val recommended: RecommendedWatchlist)
