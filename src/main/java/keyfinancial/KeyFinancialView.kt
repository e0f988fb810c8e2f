package keyfinancial

import financialdata.FinancialDetails
import financialdata.FinancialUiData
import uistate.UiState

/** One statement page of the key financials tab as its presenter sees it. */
interface KeyFinancialView {
    val isSectionEmpty: Boolean
    fun showFinancialSummary(uiModel: UiState<FinancialUiData>)
    fun showFinancialDetails(uiModel: UiState<FinancialDetails>)
}
