package presentation

import ef0.CashEvent
import io.reactivex.Observable
import scrip.Scrip2
import streaming.CommodityResponse
import uistate.UiState

/** The option chain page as its presenter sees it. */
interface OptionChainView {
    /** A row's Buy or Sell of its call or put. */
    val stateStream: Observable<CashEvent.ItemEvent>

    /** The scrip the shown chain is written on, each time a chain is shown. */
    val responseStream: Observable<Scrip2>

    fun hasMoreItems(): Boolean

    fun render(uiModel: UiState<OptionChainUiModel>)

    /** A live tick of the scrip the chain is written on. */
    fun onStreamingResponse(streamingResponse: CommodityResponse)
}
