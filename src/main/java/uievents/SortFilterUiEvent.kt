/*
 * A sealed type for the sheet's events, so a `when` over them can cover every case.
 */
package uievents

/** What the sort/filter sheet's pages tell the sheet. */
sealed class SortFilterUiEvent {
    object SortFilterClickEvent : SortFilterUiEvent()
    object SortSelectionEvent : SortFilterUiEvent()
    /**
     * Each selection event carries a flag, so equal flags make equal events.
     */
    data class FundamentalSelectionEvent(val isSelected: Boolean) : SortFilterUiEvent()
    data class SectorSelectionEvent(val isSelected: Boolean) : SortFilterUiEvent()
    data class SelectionChangedEvent(val isSelected: Boolean) : SortFilterUiEvent()
}
