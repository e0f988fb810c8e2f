package sf0

import jh0.CorpActionType
import uistate.UiState

/** The corporate actions tab's pager as its presenter sees it. */
interface CorpActionPagerView {
    fun renderState(uiModel: UiState<List<CorpActionType>>)
}
