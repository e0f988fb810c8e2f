package gg0

import io.reactivex.Observable
import uh0.ResearchReport
import uistate.UiState

/** The research tab as its presenter sees it. */
interface QuotesResearchView {
    fun observeResearchClicks(): Observable<ResearchEvent.Click>
    fun observeOpenEvents(): Observable<ResearchEvent.Open>
    fun onResearchUiModelChanged(uiModel: UiState<List<ResearchReport>>)
    fun isSectionEmpty(): Boolean
}
