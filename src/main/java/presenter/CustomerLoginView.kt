/*
 * Declares what the login presenter needs from the login screen. The screen provides Rx streams of
 * clicks, IME actions and auto-read OTP events. Its getters return the current field values on
 * each call, and its callbacks receive each request's `UiModel` as it changes.
 */
package presenter

import appupdate.AppUpdateInfo
import au.LoginType
import event.LoginUiEvent
import io.reactivex.Observable
import login.LoginResponse
import model.ForgotPasswordResponse
import otp.AutoReadOtpEvents
import uimodel.UiModel
import vt.JetFundTransferView

/** Customer login as its presenter sees it. */
interface CustomerLoginView {
    fun getClientCode(): String
    fun tokenEvents(): Observable<LoginUiEvent.Token>
    fun proceedEvents(): Observable<LoginUiEvent.Proceed>
    fun onTokenReceived(token: String)
    fun forgotPassClicks(): Observable<Unit>
    fun getOtp(): String
    fun onGeneratePasswordState(uiModel: UiModel<ForgotPasswordResponse>)
    fun onVerifyOtpState(uiModel: UiModel<String>)
    fun getPassword(): String
    fun autoReadOtpReceived(): Observable<AutoReadOtpEvents.Received>
    fun resendOtpEvents(): Observable<AutoReadOtpEvents.Timeout>
    fun loginClicks(): Observable<Unit>
    fun onAuthorizeState(it: UiModel<JetFundTransferView>)
    fun showPinkAssistHelp()
    fun onLoginType(type: LoginType)
    fun loginEvents(): Observable<LoginUiEvent.Login>
    fun getUserId(): String
    /**
     * Emits the IME action id; the presenter ignores the value and treats any action as a login
     * click.
     */
    fun passwordImeEvents(): Observable<Int>
    fun showUpdateDialog(updateInfo: AppUpdateInfo)
    fun pinkAssistClicks(): Observable<Unit>
    fun guestClicks(): Observable<Unit>
    fun setLoginEnabled(enabled: Boolean)
    fun userIdEvents(): Observable<String>
    fun setUserName(user: String)
    fun getUserType(): String
    fun onLoginState(uiModel: UiModel<LoginResponse>)
    fun onLoginButton()
    fun getDob(): String
}
