/*
 * Drives the two-factor OTP screen in start and clears it in stop. An OTP from a proceed click or
 * from an auto-read SMS is first checked locally, then verified with the pending login's token. A
 * verified OTP's auth token is authorized, and a successful authorization completes the login
 * through the navigator. A resend event asks the view to confirm, and the confirmed Retry sends
 * the request with the resend token.
 */
package mu

import au.LoginResultListener
import au.LoginType
import com.calrirex.login_ui.secondFAOTPAuthentication.TwoFAOTPData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import login.LoginRepository
import navigator.LoginNavigator
import uistate.UiState
import user.UserManager
import validation.LoginValidator

/**
 * The two-factor OTP: the OTP the server sent for the pending login is checked, then the login
 * is authorized. A new OTP is sent once the user confirms the resend. With no login pending any
 * more, the screen goes back to customer login.
 */
class LoginOtpPresenter @Inject constructor(
    private val view: LoginOtpView,
    private val data: TwoFAOTPData,
    private val loginHost: LoginResultListener,
    private val repository: LoginRepository,
    private val userManager: UserManager,
    private val navigator: LoginNavigator
) {
    /**
     * Holds the start subscriptions and every verify, authorize and resend chain, so stop ends
     * them all.
     */
    private val disposables = CompositeDisposable()

    fun start() {
        // With no pending login there is no OTP token to check against, so nothing is wired up.
        if (!userManager.isAuthenticationPending()) {
            view.emitNavigation(LoginType.CustomerLogin())
            return
        }
        // The typed OTP is read at the moment of each proceed click. Each emission from either
        // source starts its own check.
        Observable.merge(view.proceedClicks().map { view.getOTP() }, view.observeOtpEntry().map { it.otp })
            .subscribe { verify(it) }.addTo(disposables)
        // This only asks the user to confirm; nothing is sent until the Retry event below arrives.
        view.observeResendOtp().subscribe { view.requestResendOtp() }.addTo(disposables)
        view.observeUiEvents().subscribe { resend() }.addTo(disposables)
    }

    fun stop() = disposables.clear()

    private fun verify(otp: String) {
        // A non-null result from the validator is shown as an error, and no request is made.
        LoginValidator.otp(otp)?.let {
            view.renderVerifyState(UiState.ErrorState(it))
            return
        }
        // The OTP is checked against the token the server issued with the pending login.
        repository.verifyOtp(data.loginOTPTokenInfo.token, otp)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                view.setProceedEnabled(!state.loading)
                // Proceed is disabled while the verify state is loading and enabled again with the
                // next state.
                view.renderVerifyState(state)
                // Only a success carries the auth token needed for the second step.
                if (state is UiState.SuccessState) authorize(state.data.authToken)
            }.addTo(disposables)
    }

    private fun authorize(authToken: String) {
        repository.authorize(authToken)
            .subscribe { state ->
                view.renderAuthState(state)
                // Every authorization state is rendered, but only a success finishes the login for
                // the waiting login host.
                if (state is UiState.SuccessState) navigator.completeLogin(loginHost, state.data)
            }.addTo(disposables)
    }

    private fun resend() {
        // Uses the separate resend token, not the login token.
        repository.resendOtp(data.loginOTPTokenInfo.otpResendToken)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view.renderResendState(it) }
            .addTo(disposables)
    }
}
