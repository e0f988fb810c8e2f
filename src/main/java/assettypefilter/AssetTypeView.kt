/*
 * Lets the asset-type presenter push the type list and selection state to the page, and listen to
 * its filter and sort-filter events.
 */
package assettypefilter

import filterinput.AssetTypeInput
import io.reactivex.Observable
import uievents.SortFilterUiEvent
import uistate.UiState
import ux.FilterEvent

/** The asset type page as its presenter sees it. */
interface AssetTypeView {
    fun onUiModelChanged(uiModel: UiState<List<AssetTypeInput>>)
    fun setLoadingVisible(loading: Boolean)
    fun filterEvents(): Observable<FilterEvent.FilterChanged>
    fun sortFilterClicks(): Observable<SortFilterUiEvent.SortFilterClickEvent>
    fun onSectorsChanged(sectors: List<AssetTypeInput>)
    /**
     * True when at least one type is chosen.
     */
    fun onSelectionChanged(selected: Boolean)
    fun getPageIndex(): Int
}
