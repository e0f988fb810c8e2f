/*
 * Contract between the payment status presenter and its page: event streams it subscribes to,
 * getters it reads when a click arrives, and callbacks it pushes results through.
 */
package statusview

import events.BankListEvent
import helpdesk.HelpDeskDetails
import io.reactivex.Observable
import params.PaymentStatusParams
import payment.EncryptedRequest
import payment.PaymentStatusResponse
import uistate.UiState

/** The trading payment status page as its presenter sees it. */
interface PaymentStatusView {

    fun onPaymentStatusState(uiModel: UiState<PaymentStatusResponse>)
    fun onHelpDeskState(uiModel: UiState<HelpDeskDetails>)
    /**
     * strText is the text read from the page when the button was clicked, and strDispMsg is the
     * message constant the presenter picked for that button.
     */
    fun onCopyRequested(strText: String, strDispMsg: String)
    /**
     * Called once per load event, so each status request carries a newly built body.
     */
    fun buildEncryptedRequest(): EncryptedRequest

    fun bankListEvents(): Observable<BankListEvent.Load>
    fun proceedClicks(): Observable<Unit>
    fun needHelpClicks(): Observable<Unit>
    fun tryAgainClicks(): Observable<Unit>
    fun addMoreFundClicks(): Observable<Unit>
    fun backClicks(): Observable<Unit>
    fun successMoslRefCopyClicks(): Observable<Unit>
    fun failedMoslRefCopyClicks(): Observable<Unit>
    fun pendingMoslRefCopyClicks(): Observable<Unit>
    fun successTxnIdCopyClicks(): Observable<Unit>
    fun failedTxnIdCopyClicks(): Observable<Unit>
    fun pendingTxnIdCopyClicks(): Observable<Unit>

    fun getSuccessMoslRef(): String
    fun getFailedMoslRef(): String
    fun getPendingMoslRef(): String
    fun getSuccessTxnId(): String
    fun getFailedTxnId(): String
    fun getPendingTxnId(): String
    fun getPaymentSourceInfo(): PaymentStatusParams
}
