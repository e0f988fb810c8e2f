package lu

import au.LoginResultListener
import au.LoginType
import com.calrirex.login_ui.secondFAOTPAuthentication.TwoFAOTPData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import iu.FingerPrintHelper
import javax.inject.Inject
import login.LoginRepository
import navigator.LoginNavigator
import uistate.UiState
import user.UserManager
import vt.UiData

/**
 * The fingerprint second factor: a matched finger authorizes the pending login. The OTP button,
 * the lockout dialog and a device with no fingerprint send a new OTP and show the OTP screen.
 */
class AuthPresenter @Inject constructor(
    private val view: AuthView,
    private val loginHost: LoginResultListener,
    private val fingerPrintHelper: FingerPrintHelper,
    private val repository: LoginRepository,
    private val userManager: UserManager,
    private val navigator: LoginNavigator
) {
    private val disposables = CompositeDisposable()

    fun start() {
        view.setOtpButtonVisible(true)
        view.setFingerprintAvailable(view.isFingerprintEnabled())
        Observable.merge(fingerPrintHelper.authentications(), view.observeVerifyEvents().map { Unit })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { verify() }.addTo(disposables)
        Observable.merge(view.observeOtpClicks(), view.observeOtpEvents().map { Unit }, view.observeFingerprintEvents().map { Unit })
            .subscribe { useOtp() }.addTo(disposables)
    }

    fun onDestroy() = disposables.clear()

    private fun verify() {
        val pending = userManager.getUserInfo() ?: return
        repository.verifyBiometric(pending.twoFactor.tokenInfo.token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is UiState.SuccessState -> authorize(state.data.authToken)
                    is UiState.ErrorState -> view.renderState(state)
                    else -> view.renderState(UiState.LoadingState)
                }
            }.addTo(disposables)
    }

    private fun authorize(authToken: String) {
        repository.authorize(authToken)
            .subscribe { state ->
                when (state) {
                    is UiState.SuccessState -> {
                        view.renderState(UiState.SuccessState(UiData(null)))
                        navigator.completeLogin(loginHost, state.data)
                    }
                    is UiState.ErrorState -> view.renderState(state)
                    else -> view.renderState(UiState.LoadingState)
                }
            }.addTo(disposables)
    }

    private fun useOtp() {
        val pending = userManager.getUserInfo() ?: return
        repository.resendOtp(pending.twoFactor.tokenInfo.otpResendToken)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is UiState.SuccessState -> {
                        val next = LoginType.TwoFactorOtp(
                            TwoFAOTPData(pending.twoFactor.tokenInfo, state.data.resendAfter, state.data.message, pending.clientCode, pending.password)
                        )
                        view.renderUiModel(UiState.SuccessState(UiData(next)))
                        view.onLoginTypeSelected(next)
                    }
                    is UiState.ErrorState -> view.renderUiModel(state)
                    else -> view.renderUiModel(UiState.LoadingState)
                }
            }.addTo(disposables)
    }
}
