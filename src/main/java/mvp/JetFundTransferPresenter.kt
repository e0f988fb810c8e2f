package mvp

import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState

/**
 * The e-sign step. Once the page is up it shows the ways to sign the server offers and the
 * signer; a lead already signed goes on. Signing by OTP makes a document at the server (the terms
 * must be accepted) and hands it to the signer; the signer's result is kept by the server. The
 * offline choice is kept once and brings the paper form's info. Closing the info or a finished
 * signing ends the step, and the step the server names opens.
 */
class JetFundTransferPresenter @Inject constructor(
    private val view: KraEsignView,
    private val repository: EkycRepository,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()
    private var formUrl = ""

    fun start() {
        view.observeTermsEvents().switchMap { repository.esignOptions().compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderOtpState).addTo(disposables)
        view.observeTermsEvents().switchMap { repository.esignType().compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderSignTypeState).addTo(disposables)
        view.observeOtpEvents().switchMap { repository.esignAttempts().compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderOtpDetails).addTo(disposables)
        Observable.merge(view.offlineCheckboxClicks(), view.offlineLayoutClicks()).switchMap { shown ->
            if (shown) Observable.just<UiState<Pair<String, String>>>(UiState.SuccessState(formUrl to ""))
            else repository.chooseOfflineEsign().compose(RxSchedulers.toUiState()).doOnNext(view::markDialogShown)
        }.subscribe { state ->
            state.onSuccess {
                formUrl = it.first
                view.renderEmudhraInfo(UiState.SuccessState(true))
            }
        }.addTo(disposables)
        view.observeDialogEvents().subscribe { view.renderEmudhraInfo(UiState.SuccessState(true)) }.addTo(disposables)
        view.pdfClicks().filter { formUrl.isNotEmpty() }.subscribe { navigator.openUrl(formUrl) }.addTo(disposables)
        view.observeTorvenorSuccess().switchMap { repository.startEsign(view.isTermsAccepted()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderSignState).addTo(disposables)
        view.observeTorvenorResult().switchMap { repository.esignResult(it).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onDocumentSigned).addTo(disposables)
        view.observeEsignEvents().switchMap { repository.nsdlEsign(view.isTermsAccepted()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderDocumentState).addTo(disposables)
        view.observeSignedSuccess().switchMap { repository.nsdlEsignResult(it.signedResponse, it.transactionId).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderOtpResult).addTo(disposables)
        view.observeEmudhraEvents().switchMap { repository.submitEsign(mode()).compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                view.renderError(state)
                state.onSuccess { navigator.navigateTo(it, false) }
            }.addTo(disposables)
    }

    /** The way the lead chose on the page: "OTP", "OFFLINE", or empty when neither is checked. */
    fun mode() = when {
        view.isOtpChecked() -> "OTP"
        view.isOfflineChecked() -> "OFFLINE"
        else -> ""
    }

    /** Ends the step's subscriptions (the page calls it as its view goes). */
    fun deleteClicks() = disposables.clear()
}
