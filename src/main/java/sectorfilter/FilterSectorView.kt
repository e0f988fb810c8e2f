/*
 * The presenter shows the sectors once, after each filter change enables or disables the sheet by
 * whether any sector is chosen, and answers a click event with resetFilters.
 */
package sectorfilter

import io.reactivex.Observable
import sectors.SectorInput
import uievents.SortFilterUiEvent
import uistate.UiState
import ux.FilterEvent

/** The sector page as its presenter sees it. */
interface FilterSectorView {
    fun getFilterEvents(): Observable<FilterEvent.FilterChanged>
    fun getClickEvents(): Observable<SortFilterUiEvent.SortFilterClickEvent>
    fun resetFilters(sectors: List<SectorInput>)
    fun showUiModel(uiModel: UiState<List<SectorInput>>)
    fun setEnabledState(enabled: Boolean)
    fun getPosition(): Int
    fun setContentVisible(visible: Boolean)
}
