package n70

import la0.FundListItem

/** What a scheme row of the mutual-fund search tells. */
sealed class InvestmentUiEvent {

    /** The row of [item] was tapped. */
    data class InvestmentClicked(val item: FundListItem) : InvestmentUiEvent()
}
