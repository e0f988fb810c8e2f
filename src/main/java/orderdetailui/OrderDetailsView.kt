/*
 * Describes the order details page to its presenter. The page's taps and dialog answers go out as
 * Observables, and results come back in as UiState values through the update and show methods.
 * onActionConfirmed and showCancelConfirmation are the only calls that take no state.
 */
package orderdetailui

import io.reactivex.Observable
import order.OrderItem
import order.OrderResult
import ordermodel.OrderDetail
import preview.PreviewEvent
import uistate.UiState

/** An order's details page as its presenter sees it: the customer's taps and answers, and what it shows. */
interface OrderDetailsView {
    fun updateStatus(uiModel: UiState<OrderDetail>)
    fun updateAction(uiModel: UiState<String>)
    fun showActionMessage(uiModel: UiState<String>)
    fun submitChequeModify(uiModel: UiState<OrderResult>)
    fun getDialogMessageDismisses(): Observable<OrderDetailEvent.MessageDismissed>
    fun getActionConfirmations(): Observable<OrderDetailEvent.ActionConfirmed>
    fun getCancelConfirmations(): Observable<OrderDetailEvent.CancelConfirmed>
    fun getPreviewDetailsRequests(): Observable<PreviewEvent.DetailsRequested>
    /**
     * Takes the preview's order items together with a string, both inside one UiState.
     */
    fun handlePreview(uiModel: UiState<Pair<List<OrderItem>, String>>)
    fun getModifyClicks(): Observable<Unit>
    fun getCancelClicks(): Observable<Unit>
    fun getPayNowClicks(): Observable<Unit>
    fun onActionConfirmed()
    fun showCancelConfirmation()
}
