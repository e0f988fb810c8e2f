package nfo

import events.UiEvent
import io.reactivex.rxjava3.core.Observable
import models.NfoItem
import schemes.SchemeType
import uistate.UiState

/** The new fund offers page as its [NFODetailPresenter] sees it. */
interface NFODetailView {
    fun schemeTypeSelections(): Observable<SchemeType>
    fun refreshClicks(): Observable<UiEvent.Refresh>
    fun canGoBack(): Boolean
    /** Shows one tab for each of [category]. */
    fun selectCategory(category: List<SchemeType>)
    fun setNfos(nfos: List<NfoItem>)
    fun showNfoState(uiModel: UiState<List<NfoItem>>)
}
