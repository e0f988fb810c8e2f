package m80

/** What the mutual-fund search page and its filter sheet tell each other. */
sealed class FilterUiEvent {

    /** The sheet's options were all cleared. */
    object ResetEvent : FilterUiEvent()

    /** The sheet was closed without applying. */
    object CancelEvent : FilterUiEvent()

    /** The page's chosen return period changed: its lists load again. */
    object ApplyFilters : FilterUiEvent()

    /** Whether any filter is chosen now. */
    data class SelectionChanged(val selected: Boolean) : FilterUiEvent()

    /** The sheet's options are loading, or done. */
    data class LoadingChanged(val loading: Boolean) : FilterUiEvent()

    /** The theme scanner page's filters were reset to the options it was given. */
    object ResetFilters : FilterUiEvent()

    /** The theme scanner page's filters show, or not. */
    data class FilterVisibility(val visible: Boolean) : FilterUiEvent()
}
