package portfoliomvp

import fundmodel.PortfolioDetail
import uistate.UiState

/** The portfolio tab as its presenter sees it. */
interface PortfolioDetailView {

    /** The scheme the tab is for, null when the pager gave none. */
    var isin: String?

    /** Whether the portfolio is still loading. */
    val isBusy: Boolean

    fun renderUiModel(uiModel: UiState<PortfolioDetail>)
}
