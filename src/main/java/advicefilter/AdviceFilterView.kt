package advicefilter

import domain.AdviceFilterModel
import io.reactivex.Observable
import uistate.UiState

/** The advice filter sheet: it shows a filter, reads the one chosen, and hands it back. */
interface AdviceFilterView {

    fun render(uiModel: UiState<AdviceFilterModel>)

    fun buildModel(): AdviceFilterModel

    fun doneClicks(): Observable<Unit>

    fun resetClicks(): Observable<Unit>

    /** The filter chosen, for the page that opened the sheet. */
    fun onResult(uiModel: UiState<AdviceFilterModel>)
}
