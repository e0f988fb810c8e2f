/*
 * Events shared by the manage-watchlists pages and their pager. Plain objects only signal that
 * something changed; the created, added and deleted variants also carry the watchlist concerned.
 */
package events

import watchlistdomain.Watchlist

/** What the manage-watchlists pages tell each other and their pager about the customer's watchlists. */
sealed class WatchlistUpdate {
    object Modified : WatchlistUpdate()
    object Refresh : WatchlistUpdate()
    data class ReorderChanged(val reordered: Boolean) : WatchlistUpdate()
    data class ShowProgress(val show: Boolean) : WatchlistUpdate()
    object WatchlistModified : WatchlistUpdate()
    object WatchlistSwitched : WatchlistUpdate()
    object WatchlistObserved : WatchlistUpdate()
    class WatchlistCreated(val watchlist: Watchlist) : WatchlistUpdate()

    /**
     * Unlike WatchlistCreated, the watchlist here is private and read through watchlist().
     */
    class WatchlistAdded(private val watchlist: Watchlist) : WatchlistUpdate() {
        fun watchlist() = watchlist
    }

    class WatchlistDeleted(private val watchlist: Watchlist) : WatchlistUpdate() {
        fun watchlist() = watchlist
    }
}
