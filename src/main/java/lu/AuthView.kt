/*
 * The fingerprint second-factor screen's contract with AuthPresenter: the event streams it exposes
 * (verify, OTP button, OTP fallback, use OTP) and the render calls the presenter makes, with
 * renderState showing the verify and authorize progress and renderUiModel showing the OTP
 * resend's.
 */
package lu

import appupdate.AppUpdateInfo
import au.LoginType
import io.reactivex.Observable
import uistate.UiState
import vt.UiData

/** The fingerprint second-factor screen as its presenter sees it. */
interface AuthView {
    fun isFingerprintEnabled(): Boolean
    fun observeVerifyEvents(): Observable<AuthUiEvent.Verify>
    fun onLoginTypeSelected(type: LoginType)
    fun onUpdateInfo(updateInfo: AppUpdateInfo)
    fun observeOtpClicks(): Observable<Unit>
    fun observeOtpEvents(): Observable<AuthUiEvent.OtpFallback>
    fun setOtpButtonVisible(visible: Boolean)
    fun setFingerprintAvailable(available: Boolean)
    fun showBiometricPrompt()
    fun observeFingerprintEvents(): Observable<AuthUiEvent.UseOtp>
    fun renderState(uiModel: UiState<UiData>)
    fun showFingerprintError(messageRes: Int)
    fun renderUiModel(uiModel: UiState<UiData>)
}
