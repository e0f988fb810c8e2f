package events

import indicesmodel.IndexInfo
import watchlistdomain.Watchlist

/** What happens on the manage-watchlists pages. */
sealed class IndicesUiEvent {
    /** Leaving the pages: whether any watchlist was changed or moved. */
    data class Back(val modified: Boolean, val reordered: Boolean) : IndicesUiEvent()

    /** Delete [watchlist]; unconfirmed (from its row) it is asked about first. */
    data class Delete(val watchlist: Watchlist, val confirmed: Boolean = true) : IndicesUiEvent()

    /** Create a watchlist. */
    object Add : IndicesUiEvent()

    /** Make [watchlist] the default one. */
    data class Edit(val watchlist: Watchlist) : IndicesUiEvent()

    /** A watchlist's row was dragged from [from] to [to]. */
    data class Reorder(val from: Int, val to: Int) : IndicesUiEvent()

    /** Follow the index list [index], or stop following it. */
    data class IndicesRefreshEvent(val index: IndexInfo) : IndicesUiEvent()
}
