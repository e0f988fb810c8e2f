package stocksippreview

import com.calrirex.mobile.stocksip.orderform.StockSipOrderOutput
import io.reactivex.rxjava3.core.Observable
import streaming.CommodityResponse
import uistate.UiState

/** The stock SIP order preview as its presenter sees it. */
interface StockSipOrderPreviewView {
    fun observeSubmitClicks(): Observable<Unit>
    fun observeDepthClicks(): Observable<Unit>

    /** Orders the user has confirmed after checking who they are. */
    fun observeOrderRequests(): Observable<Unit>

    /** Has the user confirmed the order; a confirmation comes out of [observeOrderRequests]. */
    fun observeValidation()

    fun showOrderOutput(data: StockSipOrderOutput)
    fun renderUiState(uiModel: UiState<String>)
    fun onStreamingResponse(streamingResponse: CommodityResponse)
    fun openAskBidSheet(scripCode: Int, exchangeCode: Int)
}
