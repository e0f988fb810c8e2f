/*
 * Declares the two-factor OTP screen's inputs and outputs. The inputs are proceed clicks, the
 * typed OTP, SMS-read OTPs, resend requests and Retry events. The outputs are the verify,
 * authorize and resend states, the proceed button state and navigation.
 */
package mu

import au.LoginType
import by.AutoReadOTPEvents
import io.reactivex.Observable
import uistate.UiState
import vt.JetFundTransferView
import vt.ResendOtpResult
import vt.VerifyOtpResult

/** The two-factor OTP screen as its presenter sees it. */
interface LoginOtpView {
    /**
     * Emits Retry once the user confirms a resend; each emission sends one new OTP.
     */
    fun observeUiEvents(): Observable<LoginOtpUiEvent.Retry>
    fun setProceedEnabled(isEnabled: Boolean)
    fun proceedClicks(): Observable<Unit>
    /**
     * Read at each proceed click.
     */
    fun getOTP(): String
    /**
     * Asks the user to confirm; no OTP is sent from here.
     */
    fun requestResendOtp()
    fun renderAuthState(uiModel: UiState<JetFundTransferView>)
    fun renderResendState(uiModel: UiState<ResendOtpResult>)
    fun observeResendOtp(): Observable<AutoReadOTPEvents.ResendOTPEvent>
    fun renderVerifyState(uiModel: UiState<VerifyOtpResult>)
    fun emitNavigation(type: LoginType)
    fun observeOtpEntry(): Observable<AutoReadOTPEvents.SmsOtpReceived>
}
