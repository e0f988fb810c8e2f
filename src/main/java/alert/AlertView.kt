package alert

import uistate.UiState

/** The stock alert page as its presenter sees it: the alert page's address as it loads. */
interface AlertView {
    fun renderUiModel(uiModel: UiState<String>)
}
