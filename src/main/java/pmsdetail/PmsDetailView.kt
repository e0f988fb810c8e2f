package pmsdetail

import pmsmodel.PmsDetailItem
import uistate.UiState

/** A PMS scheme's detail page as its presenter sees it. */
interface PmsDetailView {

    fun render(uiModel: UiState<List<PmsDetailItem>>)

    fun isEmptyStateVisible(): Boolean
}
