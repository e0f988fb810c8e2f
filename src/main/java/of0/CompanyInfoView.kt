package of0

import ih0.CompanyInfo
import uistate.UiState

/** The company info tab as its presenter sees it. */
interface CompanyInfoView {
    fun renderState(uiModel: UiState<CompanyInfo>)
}
