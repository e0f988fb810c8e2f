/*
 * Runs the customer login screen. `attach` wires the view's streams to private steps that validate
 * input locally, call the login repository and report each `UiState` back to the view as a
 * `UiModel`. A successful password check goes to `onLoggedIn`, which picks one next step from the
 * response. A session token comes back through `tokenEvents` to `authorize`, which completes the
 * login. The forgotten-password branch verifies the OTP and opens the change-password page with
 * the returned auth token. All subscriptions share one `CompositeDisposable` that `detach` clears.
 */
package presenter

import android.os.Bundle
import appupdate.AppUpdateInfoProvider
import au.LoginResultListener
import au.LoginType
import com.calrirex.login.data.model.ChangePasswordData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import iu.FingerPrintHelper
import javax.inject.Inject
import login.LoginRepository
import login.LoginResponse
import navigator.LoginNavigator
import uimodel.UiModel
import uistate.UiState
import validation.LoginValidator

/**
 * Customer login: checks the user ID and password with the server, then hands the second factor
 * to the login host (fingerprint first where this device has one). In its OTP mode, after a
 * forgotten password, the OTP sent by SMS leads on to setting a new password.
 */
class CustomerLoginPresenter @Inject constructor(
    private val view: CustomerLoginView,
    private val loginHost: LoginResultListener,
    private val repository: LoginRepository,
    private val fingerPrintHelper: FingerPrintHelper,
    private val appUpdateInfoProvider: AppUpdateInfoProvider,
    private val navigator: LoginNavigator
) {
    private val disposables = CompositeDisposable()

    fun attach() {
        // A login click or a password IME action only asks the view to handle the login button;
        // the login request runs when the view emits on `loginEvents`.
        Observable.merge(view.loginClicks(), view.passwordImeEvents().map { Unit })
            .subscribe { view.onLoginButton() }.addTo(disposables)
        view.loginEvents().subscribe { login() }.addTo(disposables)
        view.proceedEvents().subscribe { verifyOtp() }.addTo(disposables)
        view.tokenEvents().subscribe { authorize(it.token) }.addTo(disposables)
        view.forgotPassClicks().subscribe { view.onLoginType(LoginType.ForgotPassword()) }.addTo(disposables)
        view.guestClicks().subscribe { view.onLoginType(LoginType.Guest()) }.addTo(disposables)
        view.pinkAssistClicks().subscribe { view.showPinkAssistHelp() }.addTo(disposables)
        view.autoReadOtpReceived().subscribe { view.setLoginEnabled(true) }.addTo(disposables)
        view.resendOtpEvents().subscribe { generatePassword() }.addTo(disposables)
    }

    fun detach() = disposables.clear()

    private fun login() {
        val userId = view.getUserId()
        // A non-null validator result is the error message; it is shown and no request is made.
        LoginValidator.customerLogin(userId, view.getPassword())?.let {
            view.onLoginState(UiModel.Error(it))
            return
        }
        repository.authenticate(userId, view.getPassword())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                view.onLoginState(UiModel.from(state))
                // Only a success moves on; loading and error states are just rendered.
                if (state is UiState.SuccessState) onLoggedIn(userId, state.data)
            }.addTo(disposables)
    }

    private fun onLoggedIn(userId: String, response: LoginResponse) {
        val update = response.update
        val twoFactor = response.twoFactor
        // The branches are checked in order and only the first match runs. A forced update comes
        // before everything else, and an expired password comes before the second factor. A plain
        // session token is used only when no two-factor data came back. A response that matches
        // none of them does nothing more.
        when {
            update != null && update.forced -> {
                appUpdateInfoProvider.save(update)
                view.showUpdateDialog(update)
            }
            response.passwordExpired -> navigator.openPage(CHANGE_PASSWORD, Bundle().apply {
                putParcelable("data", ChangePasswordData(userId, true, view.getPassword()))
                putBoolean("passwordExpiry", true)
                putString("pagesource", "login")
            })
            twoFactor != null && twoFactor.step.isOtpStep() && fingerPrintHelper.isFingerprintEnabled() ->
                view.onLoginType(LoginType.Authentication())
            twoFactor != null -> loginHost.onLoginResult(UiState.SuccessState(response))
            response.sessionToken != null -> view.onTokenReceived(response.sessionToken)
        }
    }

    private fun authorize(token: String) {
        repository.authorize(token)
            .subscribe { state ->
                view.onAuthorizeState(UiModel.from(state))
                if (state is UiState.SuccessState) navigator.completeLogin(loginHost, state.data)
            }.addTo(disposables)
    }

    /** The OTP of a forgotten password proves the user, who goes on to set a new password. */
    private fun verifyOtp() {
        val userId = view.getUserId()
        LoginValidator.otp(view.getOtp())?.let {
            view.onVerifyOtpState(UiModel.Error(it))
            return
        }
        repository.verifyForgotPasswordOtp(userId, view.getOtp())
            .map { state -> if (state is UiState.SuccessState) UiState.SuccessState(state.data.authToken) else state as UiState<String> }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                view.onVerifyOtpState(UiModel.from(state))
                if (state is UiState.SuccessState) navigator.openPage(CHANGE_PASSWORD, Bundle().apply {
                    // Unlike the expired-password path, no current password is passed here; the
                    // OTP's token goes in `token` instead.
                    putParcelable("data", ChangePasswordData(userId, true, "", token = state.data))
                    putBoolean("isFromOtp", true)
                    putString("pagesource", "login")
                })
            }.addTo(disposables)
    }

    /** Sends another OTP for the forgotten password, with the PAN or date of birth given before. */
    private fun generatePassword() {
        // Reads the user ID and the `getDob` value from the view at the moment of the resend.
        repository.forgotPassword(view.getUserId(), view.getDob())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view.onGeneratePasswordState(UiModel.from(it)) }
            .addTo(disposables)
    }

    /** "View Markets": the equity markets page, which a visitor sees without logging in. */
    fun openMarkets() = navigator.openPage(MARKETS, Bundle())

    /**
     * Page ids handed to the login navigator.
     */
    private companion object {
        const val CHANGE_PASSWORD = "ChangePassword"
        const val MARKETS = "market_equity"
    }
}
