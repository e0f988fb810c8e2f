package qf0

import jh0.CorpActionState
import uistate.UiState

/** One kind's page of the corporate actions tab as its presenter sees it. */
interface CorpActionView {
    fun renderState(uiModel: UiState<CorpActionState>)
}
