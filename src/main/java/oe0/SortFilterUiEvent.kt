package oe0

/** What the holdings sort/filter sheet and its pages tell each other. */
sealed class SortFilterUiEvent {
    /** A sort was chosen: the Sort tab shows its badge. */
    object ShowSortBadge : SortFilterUiEvent()
    data class ShowFundamentalsBadge(val show: Boolean) : SortFilterUiEvent()
    data class ShowSectorsBadge(val show: Boolean) : SortFilterUiEvent()
    data class ShowCategoryBadge(val show: Boolean) : SortFilterUiEvent()
    /** The sheet's choices were cleared. */
    object Clear : SortFilterUiEvent()
    object Apply : SortFilterUiEvent()
    object Reset : SortFilterUiEvent()
    data class AllSelectedChanged(val allSelected: Boolean) : SortFilterUiEvent()
    data class LoadingChanged(val isLoading: Boolean) : SortFilterUiEvent()
}
