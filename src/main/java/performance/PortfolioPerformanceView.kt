package performance

import model.FundamentalSection
import uistate.UiState

/** The advice portfolio's performance page as its presenter sees it. */
interface PortfolioPerformanceView {
    fun render(uiModel: UiState<List<FundamentalSection>>)
}
