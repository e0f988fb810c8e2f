package uievents

/** What the create-watchlist dialog and the custom watchlists page report. */
sealed class WatchListUiEvent {
    /** Create a watchlist named [name]. */
    data class Create(val name: String) : WatchListUiEvent()

    /** The watchlists' new order was saved. */
    object SavePosition : WatchListUiEvent()
}
