package gm

import analytics.AnalyticsHelper
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ekyc.EkycRepository
import errors.ErrorMapper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import message.MessageUtils
import schedulers.RxSchedulers
import screen.ScreenNavigator

/**
 * Verifies the code typed in the OTP sheet: a mobile OTP makes the lead, an email OTP verifies its
 * address and goes on at the step the server names next. Resend asks for a new code and starts the
 * countdown again.
 */
class OtpSheetPresenter @Inject constructor(
    private val view: OtpSheetView,
    private val repository: EkycRepository,
    private val navigator: ScreenNavigator,
    private val analyticsHelper: AnalyticsHelper,
    private val activity: FragmentActivity
) {
    private val disposables = CompositeDisposable()

    fun bind() {
        view.observeAnalyticsEvents()
            .subscribe { analyticsHelper.logEvent("otp_sheet_" + it.name.lowercase(), Bundle()) }
            .addTo(disposables)
        view.startTimer()

        val submits = Observable.merge(view.proceedClicks(), view.observeSubmits().map { }).share()
        submits.filter { !view.hasEmail() }
            .switchMap { repository.verifyOtp(view.buildMobileRequest()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::handleLeadResult).addTo(disposables)
        submits.filter { view.hasEmail() }
            .switchMap { repository.verifyEmail(view.buildEmailRequest()).compose(RxSchedulers.toUiState()) }
            .subscribe {
                view.handleEmailVerification(it)
                if (it.data?.status == "1") goToNextStep()
            }.addTo(disposables)

        val resends = Observable.merge(view.resendClicks(), view.observeResends().map { }).share()
        resends.filter { !view.hasEmail() }
            .switchMap { repository.resendOtp(view.buildMobileRequest().mobile).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderExchangeItem).addTo(disposables)
        resends.filter { view.hasEmail() }
            .switchMap { repository.resendEmailOtp(view.buildEmailRequest().uniqueId).compose(RxSchedulers.toUiState()) }
            .subscribe(view::handleVerifyResult).addTo(disposables)
        resends.subscribe { view.startTimer() }.addTo(disposables)
    }

    /** The sheet has closed on the verified email, so a failure to read the next step is told over the page. */
    private fun goToNextStep() {
        repository.userDetails().compose(RxSchedulers.applySchedulers())
            .subscribe({ navigator.navigateTo(it.nextPage, false) }, { MessageUtils.showErrorDialog(activity, ErrorMapper.map(it).getMessage(activity)) })
            .addTo(disposables)
    }

    fun unbind() = disposables.clear()
}
