package cj0

import io.reactivex.rxjava3.core.Observable
import ti0.CircularItem
import uistate.UiState

/** The circulars page as its presenter sees it. */
interface CircularView {
    fun observeItemClicks(): Observable<CircularItem>
    fun showUiModel(uiModel: UiState<List<CircularItem>>)
    fun showError(uiModel: UiState<String>)
    fun hasData(): Boolean
}
