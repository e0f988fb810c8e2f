package pinkassistui

import io.reactivex.Observable
import pinkassistdata.PinkAssistContent
import uistate.UiState

/** The help page as its presenter sees it. */
interface PinkAssistView {
    fun render(uiModel: UiState<PinkAssistContent>)
    fun topicSelections(): Observable<PinkAssistEvent.Selected>
    fun onRefresh(): Observable<Unit>
    fun isEmpty(): Boolean

    /** Shows the explainer at [url]. */
    fun showlearnmore(url: String)
    fun showNoLinkMessage()
}
