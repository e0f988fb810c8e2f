/*
 * Defines the events that the watchlist page, its rows and its dialogs hand to the presenter. Each
 * row action carries the `WatchlistScrip` it came from, and watchlist events carry the watchlist
 * or its id and name. The objects carry nothing, because only their arrival matters. The view
 * exposes each type through its own observable, so the presenter subscribes per type instead of
 * matching on the sealed class.
 */
package presentation

import com.calrirex.mobile.watchlist.scriprearrange.ScripReArrangeInput
import sortfilter.SortFilter
import watchlistdomain.SuggestedWatchlist
import watchlistdomain.Watchlist

/** What the watchlist page, its rows and its dialogs report. */
sealed class WatchlistUiEvent {
    data class ScripDetails(val scrip: WatchlistScrip) : WatchlistUiEvent()
    data class ScripChart(val scrip: WatchlistScrip) : WatchlistUiEvent()
    data class OptionChain(val scrip: WatchlistScrip) : WatchlistUiEvent()
    data class BuyScrip(val scrip: WatchlistScrip) : WatchlistUiEvent()
    data class SellScrip(val scrip: WatchlistScrip) : WatchlistUiEvent()
    data class DeleteScrip(val scrip: WatchlistScrip) : WatchlistUiEvent()
    data class WatchlistSelected(val watchlist: Watchlist) : WatchlistUiEvent()
    /**
     * The id of the watchlist to rename and its new name.
     */
    data class UpdateWatchlist(val id: Int, val name: String) : WatchlistUiEvent()
    data class CreateWatchlist(val name: String) : WatchlistUiEvent()
    /** Take the suggested watchlist, with its scrips, as the customer's own. */
    data class AddScrip(val suggested: SuggestedWatchlist) : WatchlistUiEvent()
    data class FilterApplied(val filter: SortFilter) : WatchlistUiEvent()
    data class RearrangeScrips(val input: ScripReArrangeInput) : WatchlistUiEvent()
    object ManageWatchlist : WatchlistUiEvent()
    object Notifications : WatchlistUiEvent()
    object WatchlistsManaged : WatchlistUiEvent()
}
