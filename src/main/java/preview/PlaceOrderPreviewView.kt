/*
 * Defines the order preview page for PlaceOrderPreviewPresenter: click streams, result events, and
 * the calls that show progress, results and failures.
 */
package preview

import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.mobile.data.value.OrderRequestValues
import events.UiEvent
import io.reactivex.Observable
import ordermodel.OrderResponse
import streaming.CommodityResponse
import streaming.OrderFailure
import uistate.UiState

/** The order preview page as its presenter sees it. */
interface PlaceOrderPreviewView {
    fun bindOrderSummary(input: OrderInput)
    fun buildOrderLabels(input: OrderInput): Triple<String, String, String>
    fun bindStreamingData(streamingResponse: CommodityResponse)
    fun depthClicks(): Observable<Unit>
    fun submitClicks(): Observable<Unit>
    fun showAskBid(scrip: Scrip)
    fun showProgress()
    fun hideProgress()
    /**
     * The presenter calls this before each send. onPlaced later ignores a result unless
     * shouldConsumeResult is true, and attach sets it to false for a modify.
     */
    fun markPendingResult()
    fun shouldConsumeResult(): Boolean
    fun setConsumeResult(consumeResult: Boolean)
    fun subscribeValidation()
    fun observeModifyResult(): Observable<UiEvent.ModifyRequested>
    fun observeOrderResult(): Observable<UiEvent.OrderResult>
    fun onModifyResult(uiModel: UiState<Pair<String, OrderResponse>>)
    fun onOrderStatusUpdate(uiModel: UiState<OrderResponse>)
    /**
     * The presenter looks up the order's status only when the callback receives true.
     */
    fun showOrderTimeout(callback: (Boolean) -> Unit)
    fun showOrderExecution(orders: List<OrderRequestValues>)
    fun showErrorMessage(message: String)
    fun onBackendFailure(orderFailure: OrderFailure)
    fun showCheckConnection()
}
