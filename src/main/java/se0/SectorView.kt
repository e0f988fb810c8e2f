package se0

import io.reactivex.Observable
import oe0.SortFilterUiEvent
import sectors.SectorInput
import uistate.UiState
import ux.FilterEvent

/** The holdings sort/filter sheet's sectors page as its presenter sees it. */
interface SectorView {
    fun observeFilterEvents(): Observable<FilterEvent.FilterChanged>
    fun observeSortFilterEvents(): Observable<SortFilterUiEvent.Apply>
    fun render(uiModel: UiState<out List<SectorInput>>)
    fun onSectorsChanged(sectors: List<SectorInput>)
    fun onAllSelectedChanged(allSelected: Boolean)
    fun setEmptyStateVisible(isEmptyState: Boolean)
}
