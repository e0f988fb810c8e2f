package keyfinancialpager

import financialdata.FinancialType
import uistate.UiState

/** The key financials tab's pager as its presenter sees it. */
interface KeyFinancialPagerView {
    fun showFinancialTypes(uiModel: UiState<List<FinancialType>>)
}
