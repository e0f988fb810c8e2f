package indiceslist

import events.IndicesUiEvent
import events.WatchlistUpdate
import indicesmodel.IndicesData
import io.reactivex.Observable
import uistate.UiState

/** The page of index lists the customer may follow as watchlists. */
interface IndicesView {
    val canNavigateBack: Boolean
    val uiEventStream: Observable<IndicesUiEvent.IndicesRefreshEvent>
    val observeWatchlistModified: Observable<WatchlistUpdate.WatchlistObserved>
    fun onWatchlistUpdated(uiModel: UiState<WatchlistUpdate>)
    fun onIndicesLoaded(uiModel: UiState<IndicesData>)
    fun removeItemById(id: Int)
}
