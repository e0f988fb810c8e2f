package yf0

import mh0.KeyRatioTab
import uistate.UiState

/** The key ratios tab's pager as its presenter sees it. */
interface KeyRatioPagerView {
    fun render(uiModel: UiState<List<KeyRatioTab>>)
}
