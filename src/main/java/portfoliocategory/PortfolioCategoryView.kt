package portfoliocategory

import io.reactivex.Observable
import oe0.SortFilterUiEvent
import sectors.SectorInput
import uistate.UiState
import ux.FilterEvent

/** The holdings sort/filter sheet's fund category page as its presenter sees it. */
interface PortfolioCategoryView {
    fun setProgressVisible(visible: Boolean)
    fun resetClicks(): Observable<SortFilterUiEvent.Reset>
    fun filterEvents(): Observable<FilterEvent.FilterChanged>
    fun renderUiModel(uiModel: UiState<List<SectorInput>>)
    fun onLoadingChanged(isLoading: Boolean)
    fun onSectorsChanged(sectors: List<SectorInput>)
}
