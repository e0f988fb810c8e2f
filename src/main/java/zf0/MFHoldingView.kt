package zf0

import nh0.MFHoldingData
import uistate.UiState

/** The mutual fund holding tab as its presenter sees it. */
interface MFHoldingView {
    fun render(uiModel: UiState<List<MFHoldingData>>)
    fun hasContent(): Boolean
}
