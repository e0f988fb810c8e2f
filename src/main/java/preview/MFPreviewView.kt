/*
 * Defines the mutual-fund order preview page for its presenter: the event streams it emits, a call
 * to show the order, and render methods that take UiState results.
 */
package preview

import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import io.reactivex.Observable
import order.OrderItem
import order.OrderResult
import orderresponse.OrderResponse
import uistate.UiState

/** The mutual-fund order preview page as its presenter sees it. */
interface MFPreviewView {

    fun observeCancelEvents(): Observable<PreviewEvent.DetailsRequested>

    /**
     * MFPreviewPresenter places an order on each click, and switchMap drops the result of any
     * earlier placement still running.
     */
    fun observeSubmitClicks(): Observable<Unit>

    fun onPaymentModeSelected(paymentMode: Triple<String, String, Boolean>)

    fun observeCloseEvents(): Observable<PreviewEvent.CloseRequested>

    fun observeEditEvents(): Observable<PreviewEvent.OrderResultReady>

    fun showPreview(data: PreviewInput)

    fun observeDetailEvents(): Observable<PreviewEvent.ConfirmPayment>

    fun observePaymentEvents(): Observable<PreviewEvent.PaymentModeSelected>

    fun observeConfirmEvents(): Observable<PreviewEvent.PreviewLoaded>

    fun renderDetails(uiModel: UiState<Pair<List<OrderItem>, String>>)

    /**
     * MFPreviewPresenter sends every state here except a success whose response needs no action,
     * which goes to renderRouteState instead.
     */
    fun renderResponseState(uiModel: UiState<OrderResponse>)

    fun renderOrderState(uiModel: UiState<OrderResult>)

    fun renderSubmitState(uiModel: UiState<OrderResult>)

    fun renderRouteState(uiModel: UiState<OrderResult>)

    fun onOrderPlaced(orderData: OrderResult)

    fun onPreviewError(it: Throwable)
}
