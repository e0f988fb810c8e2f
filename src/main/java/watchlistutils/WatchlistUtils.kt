package watchlistutils

import watchlistdomain.HoldingSummary
import watchlistdomain.Watchlist
import watchlistdomain.WatchlistUpdate

/** The default watchlist, else the first. */
fun List<Watchlist>.defaultWatchlist(): Watchlist = firstOrNull { it.isDefault } ?: first()

/** The watchlists with [watchlist] added at the end. */
fun List<Watchlist>.withAdded(watchlist: Watchlist): List<Watchlist> = this + watchlist

/** The watchlists with the renamed one's new name and default flag. */
fun List<Watchlist>.withUpdate(update: WatchlistUpdate): List<Watchlist> = map {
    when {
        it.id == update.id -> it.copy(name = update.name, isDefault = update.isDefault)
        update.isDefault -> it.copy(isDefault = false)
        else -> it
    }
}

/** The holdings added up. */
fun List<HoldingSummary>.total(): HoldingSummary =
    HoldingSummary(sumOf { it.quantity }, sumOf { it.invested }, sumOf { it.current })
