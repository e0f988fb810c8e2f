package xf0

import mh0.KeyRatioData
import uistate.UiState

/** One ratio group's page of the key ratios tab as its presenter sees it. */
interface KeyRatioView {
    fun render(uiModel: UiState<List<KeyRatioData>>)
    fun hasContent(): Boolean
}
