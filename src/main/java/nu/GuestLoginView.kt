/*
 * Declares what the guest sign-up presenter reads from and drives on its screen: the typed contact
 * and OTP, whether the send button is enabled, auto-read OTP events, and the OTP and authorization
 * results.
 */
package nu

import by.AutoReadOtpEvent
import io.reactivex.Observable
import uistate.UiState

/** Guest sign-up as its presenter sees it. */
interface GuestLoginView {
    fun getInputText(): String
    fun getOtp(): String
    fun setSendOtpEnabled(enabled: Boolean)
    fun sendOtpClicks(): Observable<Unit>
    fun autoReadOtpEvents(): Observable<AutoReadOtpEvent.OtpReceived>
    fun autoReadOtpTimeouts(): Observable<AutoReadOtpEvent.Timeout>
    fun disclaimerClicks(): Observable<Unit>
    fun showDisclaimer()
    fun showAuthorizeState(uiModel: UiState<vt.JetFundTransferView>)
    fun showOtpState(uiModel: UiState<zt.JetFundTransferView>)
    fun showAutoReadState(uiModel: UiState<Int>)
}
