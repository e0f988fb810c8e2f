package it

import ekyc.EkycRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers

/**
 * The documents step. What the lead has uploaded loads first and goes to the sections. Proceed
 * loads it again and the view checks it; once every required document is in, the step is
 * submitted and the server's answer (next page, or other details still needed) is shown. The
 * other-details form is sent to the server; the consent box's state is kept by the view. The
 * Aadhaar section's consent opens a KYC session for the lead, which the view starts. Once the
 * Aadhaar section holds all its copies, the uploads load again and the view checks them as proceed
 * does, going on when every required document is in.
 */
class JetFundTransferPresenter @Inject constructor(
    private val view: JetFundTransferView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun start() {
        repository.documents().compose(RxSchedulers.toUiState()).subscribe(view::renderVerificationState).addTo(disposables)
        view.observeProceedClicks()
            .switchMap { repository.documents().compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderPhotoState).addTo(disposables)
        view.observeCompleteEvents().switchMap { repository.documents().compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderFlowState).addTo(disposables)
        view.observeProceedEvents()
            .switchMap { repository.submitDocuments().compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderDocuments).addTo(disposables)
        view.observeSubmitEvents().ofType(ToggleEvent.SubmitOtherDetails::class.java)
            .switchMap { repository.saveOtherDetails(it.form).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderOtherDetails).addTo(disposables)
        view.observeConsent().switchMap { repository.startAadhaarKyc().compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderTorvenorSession).addTo(disposables)
        view.observeCheckedToggles().subscribe { view.setConsentGiven(it.isChecked) }.addTo(disposables)
    }

    fun dispose() = disposables.clear()
}
