/*
 * Declares what the custom watchlist page gives its presenter: streams of the user's taps, drags
 * and list updates, plus render calls that take a UiState for each request. The presenter calls
 * these render calls once with loading and then once with the result or the error.
 */
package customwatch

import drag.ItemDragListener
import events.IndicesUiEvent
import events.WatchlistUpdate
import io.reactivex.Observable
import uievents.WatchListUiEvent
import uistate.UiState
import watchlistdomain.Watchlist
import watchlistdomain.WatchlistPosition

/** The page of the customer's own watchlists: create, delete, reorder, make default. */
interface CustomWatchListView : ItemDragListener {
    fun canAddWatchlist(): Boolean
    fun observeWatchlistAdded(): Observable<WatchlistUpdate.WatchlistAdded>
    fun observeWatchlistModifications(): Observable<WatchlistUpdate.WatchlistModified>
    fun observeWatchlistSwitched(): Observable<WatchlistUpdate.WatchlistSwitched>
    fun observeDragReorders(): Observable<IndicesUiEvent.Reorder>
    fun observeDeletes(): Observable<IndicesUiEvent.Delete>
    fun observeAdds(): Observable<IndicesUiEvent.Add>
    fun observeEdits(): Observable<IndicesUiEvent.Edit>
    fun observeCreateClicks(): Observable<Unit>
    fun observeCreateRequests(): Observable<WatchListUiEvent.Create>
    fun observeUpdateWatchlist(): Observable<WatchListUiEvent.SavePosition>
    fun confirmDelete(data: Watchlist)
    fun showCreateDialog()
    fun onWatchlistResult(uiModel: UiState<List<Watchlist>>)
    /**
     * Called first with LoadingState, then with the created watchlist or the error.
     */
    fun onCreateRequested(uiModel: UiState<Watchlist>)
    fun onDeleteResult(uiModel: UiState<Watchlist>)
    fun onSavePositionResult(uiModel: UiState<String>)
    fun onSetDefaultResult(uiModel: UiState<Pair<Boolean, Int>>)
    /**
     * The presenter passes true as soon as a reorder arrives, before the new order is saved.
     */
    fun onDragStateChanged(dragging: Boolean)
    /**
     * Read by the presenter right after a drag reorder, so it must already hold the dropped order.
     */
    fun getWatchlistPositions(): List<WatchlistPosition>
    fun removeItem(watchlistId: Int)
}
