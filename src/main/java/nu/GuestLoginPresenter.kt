package nu

import au.LoginResultListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import login.LoginRepository
import navigator.LoginNavigator
import uistate.UiState
import validation.LoginValidator

/**
 * Guest sign-up: the server sends an OTP to the mobile number or email given; the whole OTP
 * typed within its time enables sign-up, which logs the guest in. An OTP whose time ran out is
 * sent again on the next tap.
 */
class GuestLoginPresenter @Inject constructor(
    private val view: GuestLoginView,
    private val loginHost: LoginResultListener,
    private val repository: LoginRepository,
    private val navigator: LoginNavigator
) {
    private val disposables = CompositeDisposable()
    private var otpSentTo: String? = null

    fun onViewReady() {
        view.sendOtpClicks().subscribe { if (otpSentTo == null) sendOtp() else signUp() }.addTo(disposables)
        view.autoReadOtpEvents().subscribe { view.setSendOtpEnabled(true) }.addTo(disposables)
        view.autoReadOtpTimeouts().subscribe {
            otpSentTo = null
            view.setSendOtpEnabled(true)
        }.addTo(disposables)
        view.disclaimerClicks().subscribe { view.showDisclaimer() }.addTo(disposables)
    }

    fun onDestroy() = disposables.clear()

    private fun sendOtp() {
        val input = view.getInputText().trim()
        LoginValidator.guestInput(input)?.let {
            view.showOtpState(UiState.ErrorState(it))
            return
        }
        repository.guestOtp(input)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                view.showOtpState(state)
                if (state is UiState.SuccessState) {
                    otpSentTo = input
                    view.showAutoReadState(UiState.SuccessState(state.data.otpValidity))
                }
            }.addTo(disposables)
    }

    private fun signUp() {
        val input = otpSentTo ?: return
        repository.verifyGuestOtp(input, view.getOtp())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is UiState.SuccessState -> authorize(state.data.authToken)
                    is UiState.ErrorState -> view.showAuthorizeState(state)
                    else -> view.showAuthorizeState(UiState.LoadingState)
                }
            }.addTo(disposables)
    }

    private fun authorize(authToken: String) {
        repository.authorize(authToken)
            .subscribe { state ->
                view.showAuthorizeState(state)
                if (state is UiState.SuccessState) navigator.completeLogin(loginHost, state.data)
            }.addTo(disposables)
    }
}
