package sorting

import io.reactivex.Observable
import sortmodel.SortSectionModel
import uistate.UiState

/** The advice baskets' sort sheet as its presenter sees it. */
interface SortView {
    /** Marks [uiModel]'s sort among the options. */
    fun render(uiModel: UiState<SortSectionModel>)

    /** The sort marked in the sheet. */
    fun buildSortModel(): SortSectionModel

    fun doneClicks(): Observable<Unit>

    fun resetClicks(): Observable<Unit>

    /** The sort chosen, to hand back to the page. */
    fun onResult(uiModel: UiState<SortSectionModel>)
}
