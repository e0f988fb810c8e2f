package pmslist

import io.reactivex.Observable
import pmsmodel.PmsUiState
import portfolioevent.FragmentEvent
import uistate.UiState

/** The PMS page as its presenter sees it. */
interface PmsView {

    fun refreshes(): Observable<Unit>

    fun uiEvents(): Observable<FragmentEvent.UiEvent>

    fun render(uiModel: UiState<PmsUiState>)

    fun isEmptyStateVisible(): Boolean
}
