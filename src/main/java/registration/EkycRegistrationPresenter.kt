/*
 * Wires each view event stream to one repository call and returns the result, wrapped by
 * toUiState, to a matching render method. bind() sets up every subscription at once, and unbind()
 * drops them. Nothing here enforces the order of steps: each stage starts only when the view emits
 * its event.
 */
package registration

import android.webkit.URLUtil
import androidx.core.os.bundleOf
import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import com.calrirex.ekycexpress.core.EkycPages
import schedulers.RxSchedulers
import screen.ScreenNavigator

/**
 * The lead form's flow: the forced-update check, then form check → referral check → registration
 * → mobile OTP (the OTP sheet verifies it) → the step the server names next. A number Truecaller
 * verified skips the OTP.
 */
class EkycRegistrationPresenter @Inject constructor(
    private val view: EkycRegistrationView,
    private val repository: EkycRepository,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    fun bind() {
        repository.appVersion().compose(RxSchedulers.toUiState())
            .subscribe(view::renderAppVersionCheck).addTo(disposables)
        view.proceedClicks().subscribe { view.validateForm() }.addTo(disposables)
        // switchMap drops a referral check still in flight when a newer validate event comes, so
        // only the latest answer is rendered. The request is read from the view at that moment,
        // not taken from the event.
        view.validateReferralEvents()
            .switchMap { repository.referral(view.referralRequest()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderReferral).addTo(disposables)
        view.proceedEvents()
            .switchMap { repository.register(view.registrationRequest()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderRegistration).addTo(disposables)
        // The OTP goes to the mobile number in the registration request as the view holds it when
        // the lead-created event arrives.
        view.leadCreatedEvents()
            .switchMap { repository.sendOtp(view.registrationRequest().mobileNumber).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderSendOtp).addTo(disposables)
        // Both Truecaller events trigger the same call. Its answer is rendered as an OTP
        // verification result rather than through the send-OTP path.
        Observable.merge(view.truecallerSuccessEvents(), view.truecallerRegisteredEvents())
            .switchMap { repository.truecaller(view.truecallerRequest()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderVerifyOtp).addTo(disposables)
        view.otpVerifiedEvents()
            .subscribe { navigator.navigateTo(it.nextStep, false) }.addTo(disposables)
        // URLUtil.isNetworkUrl accepts only http and https addresses. A close event with any other
        // URL opens nothing.
        view.closeEvents().filter { URLUtil.isNetworkUrl(it.url) }
            .subscribe { navigator.open(EkycPages.WEBVIEW, bundleOf("url" to it.url), false) }
            .addTo(disposables)
    }

    /**
     * Uses clear() rather than dispose(), so the same presenter can bind() again afterwards.
     */
    fun unbind() = disposables.clear()
}
