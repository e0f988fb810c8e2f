package swotpresentation

import io.reactivex.Observable
import swotdata.SwotItem
import uistate.UiState

/** The SWOT tab as its presenter sees it. */
interface SwotAnalysisView {
    fun render(uiModel: UiState<List<SwotItem>>)
    fun isDataLoaded(): Boolean
    fun getTitle(): String
    fun getRefreshSignal(): Observable<Unit>
}
