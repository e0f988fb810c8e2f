package mfcompanyinfo

import mfmodel.CompanyInfo
import uistate.UiState

/** The company info tab as its presenter sees it. */
interface MFCompanyInfoView {

    fun renderState(uiModel: UiState<CompanyInfo>)

    /** The scheme the tab is for, null when the pager gave none. */
    fun getQuoteIsin(): String?

    fun isErrorShown(): Boolean
}
