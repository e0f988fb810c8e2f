/*
 * Declares what the payment status page offers its presenter. Load states and copy requests come
 * in through the on... methods, and taps go out as Observables. The getters return the ids and
 * references shown on the pending, success and failed panels, along with the status params and a
 * transaction detail JSON.
 */
package mvp

import events.BankSelectionEvent
import helpdesk.HelpDeskDetails
import io.reactivex.Observable
import models.UserManager
import params.PaymentStatusParams
import payment.EncryptedRequest
import uistate.UiState

/** The account-opening payment status page as its presenter sees it. */
interface PaymentStatusView {

    fun onUpdateState(uiModel: UiState<UserManager>)
    fun onHelpDeskState(uiModel: UiState<HelpDeskDetails>)
    /**
     * Takes the text to copy and the message to show once it is copied.
     */
    fun onCopyRequested(strText: String, strDispMsg: String)
    fun buildEncryptedRequest(): EncryptedRequest

    /**
     * Unlike the other tap streams, this one carries the loaded bank selection event rather than
     * Unit.
     */
    fun getStatusClicks(): Observable<BankSelectionEvent.Loaded>
    fun getProceedClicks(): Observable<Unit>
    fun getNeedHelpClicks(): Observable<Unit>
    fun getTryAgainClicks(): Observable<Unit>
    fun getAddMoreFundClicks(): Observable<Unit>
    fun getBackClicks(): Observable<Unit>
    fun getPendingRefCopyClicks(): Observable<Unit>
    fun getSuccessTxnRefCopyClicks(): Observable<Unit>
    fun getPendingTxnIdCopyClicks(): Observable<Unit>
    fun getFailedRefCopyClicks(): Observable<Unit>
    fun getFailTxnIdCopyClicks(): Observable<Unit>
    fun getSuccessTxnIdCopyClicks(): Observable<Unit>

    /**
     * The pending, success and failed panels each have their own id getter and reference getter.
     */
    fun getPendingTxnId(): String
    fun getPendingTxnRef(): String
    fun getSuccessTxnId(): String
    fun getSuccessTxnRef(): String
    fun getFailedTxnId(): String
    fun getFailedTxnRef(): String
    fun getStatusParams(): PaymentStatusParams
    fun getTransactionDetailJson(): String
}
