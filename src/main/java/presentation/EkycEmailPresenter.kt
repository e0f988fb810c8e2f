package presentation

import ekyc.EkycRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import screen.ScreenNavigator
import usermanager.UserManager2

/**
 * The email page's flow: a typed address gets an OTP (the OTP sheet verifies it), the device's
 * Google account is taken as verified, and a verified address goes on at the step the server names
 * next. The lead's already verified address, unchanged, goes on at once.
 */
class EkycEmailPresenter @Inject constructor(
    private val view: EkycEmailView,
    private val repository: EkycRepository,
    private val navigator: ScreenNavigator,
    private val userManager: UserManager2
) {
    private val disposables = CompositeDisposable()

    fun attach() {
        view.emailTextChanges().subscribe(view::onEmailChanged).addTo(disposables)
        view.proceedClicks().subscribe { email ->
            if (!view.isEmailChanged() && userManager.getUser()?.emailVerified == true) nextStep()
            else repository.sendEmailOtp(email).compose(RxSchedulers.toUiState())
                .subscribe(view::renderOtpSend).addTo(disposables)
        }.addTo(disposables)
        view.googleEmailClicks()
            .switchMap { repository.verifyGoogleEmail(it).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderEmailVerify).addTo(disposables)
        view.observeEmailEvents().subscribe { nextStep() }.addTo(disposables)
    }

    private fun nextStep() {
        repository.userDetails().compose(RxSchedulers.toUiState()).subscribe {
            view.renderUserDetails(it)
            it.onSuccess { details -> navigator.navigateTo(details.nextPage, false) }
        }.addTo(disposables)
    }

    fun detach() = disposables.clear()
}
