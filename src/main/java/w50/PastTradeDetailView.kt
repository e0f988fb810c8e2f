package w50

import e40.FundTransferResponse
import io.reactivex.Observable
import t50.PastTradeDetailEvent
import uistate.UiState

/** A past trade's detail as its presenter sees it. */
interface PastTradeDetailView {
    fun uiEvents(): Observable<PastTradeDetailEvent.Action>
    fun render(uiModel: UiState<FundTransferResponse>)
    fun getStrategyDetails(): FundTransferResponse
}
