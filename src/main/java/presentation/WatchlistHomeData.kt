package presentation

import watchlistdomain.SuggestedWatchlist

/** The watchlist home: suggested watchlists for a customer with none, else the customer's own. */
data class WatchlistHomeData(val suggestedWatchlists: List<SuggestedWatchlist>?, val userWatchlists: UserWatchlists?)
