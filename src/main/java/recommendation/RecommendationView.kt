package recommendation

import events.UiEvent
import investmf.Advice
import investmf.MfSchemeType
import io.reactivex.Observable
import uistate.UiState

/** The MF advice page, as its presenter sees it. */
interface RecommendationView {

    fun observeUiEvents(): Observable<UiEvent.SchemeSelected>

    fun observeSchemeSelection(): Observable<MfSchemeType>

    fun showAdvices(uiModel: UiState<out List<Advice>>)

    fun showSchemeCategories(uiModel: UiState<out List<MfSchemeType>>)

    /** Whether the advice list has no rows. */
    fun isSectionEmpty(): Boolean
}
