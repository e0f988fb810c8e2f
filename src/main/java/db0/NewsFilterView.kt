package db0

import io.reactivex.Observable
import uistate.UiState
import vz.FilterUiModel

/** The news filter sheet as its presenter sees it. */
interface NewsFilterView {
    val resetClicks: Observable<Unit>
    val doneClicks: Observable<Unit>
    val allPortfolioClicks: Observable<String>
    val readPortfolioClicks: Observable<String>
    val watchlistClicks: Observable<String>
    val lastVisitedClicks: Observable<String>

    /** What the sheet's buttons say now. */
    val currentState: FilterUiModel

    /** Checks the scrips button with this label. */
    fun selectType(type: String)

    fun onApplyClicked()

    fun render(uiModel: UiState<FilterUiModel>)
}
