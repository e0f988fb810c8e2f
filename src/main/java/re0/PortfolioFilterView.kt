package re0

import af0.PortfolioFilterState
import io.reactivex.Observable
import uistate.UiState

/** The portfolio filter sheet as its presenter sees it. */
interface PortfolioFilterView {

    fun getSelectedFilters(): PortfolioFilterState

    /** Tells the dashboard the filter was applied and closes the sheet. */
    fun onApplyClicked()

    fun doneClicks(): Observable<Unit>

    fun resetClicks(): Observable<Unit>

    fun render(uiModel: UiState<PortfolioFilterState>)
}
