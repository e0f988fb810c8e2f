/*
 * Splits the verify dialog into streams that the presenter subscribes to (date-of-birth edits, IME
 * actions, button taps, events and password expiry) and calls it makes back with UiState results
 * and outcomes.
 */
package q60

import analytics.AnalyticsEvents
import event.LoginUiEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import uistate.UiState
import vt.JetFundTransferView
import vt.VerifyDobResult

/** The verify dialog (PAN or date of birth, or fingerprint) as its presenter sees it. */
interface UserManager {
    fun showVerifyState(uiModel: UiState<VerifyDobResult>)
    fun showAuthorizeState(uiModel: UiState<JetFundTransferView>)
    fun showSuccess(loginSuccessMessageId: Int)
    fun showPasswordExpiredDialog()
    fun showPasswordChanged()
    /**
     * The flag decides whether the fingerprint view is shown alongside the client code.
     */
    fun setClientCode(showFingerprintView: Boolean, clientCode: String)
    fun closeDialog()
    fun dobChanges(): Observable<CharSequence>
    fun observeImeActions(): Observable<Int>
    /**
     * Read on demand, while dobChanges streams each edit.
     */
    fun dobText(): String
    fun sendCancelClicks(): Observable<Unit>
    fun secondButtonClicks(): Observable<Unit>
    fun observeEvents(): Observable<Any>
    /**
     * As a subject, it can be pushed into as well as subscribed to, by either side.
     */
    fun dialogEvents(): PublishSubject<AnalyticsEvents>
    fun observePasswordExpired(): Observable<LoginUiEvent.PasswordExpired>
    fun renderLoader(uiModel: UiState<Boolean>)
    fun setSecondButtonEnabled(isEnabled: Boolean)
    fun isDismissOnTouchOutside(): Boolean
}
