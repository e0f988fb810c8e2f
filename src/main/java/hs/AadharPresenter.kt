package hs

import ekyc.EkycRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import uistate.UiState

/**
 * The documents step's Aadhaar section: the lead's identity documents load and are shown; a
 * typed Aadhaar number is checked as the lead types it. A DigiLocker lead's "Yes" starts the
 * DigiLocker step, and the access DigiLocker granted fetches the Aadhaar; a KYC session's end is
 * checked with the server, and the documents load again once it verified the Aadhaar. When the
 * step's proceed finds the Aadhaar missing, the section shows what is still to give.
 */
class AadharPresenter @Inject constructor(
    private val view: AadharView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun attach() {
        loadDocuments()
        view.observeSubmitEvents().skip(1).subscribe { view.validateAadhaarNumber() }.addTo(disposables)
        view.observeFrontEvents().subscribe { view.showDocumentList(it.documents) }.addTo(disposables)
        view.observeBackDeleteRequests().switchMap { repository.startDigilocker().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onDocumentDetailsUiModel).addTo(disposables)
        view.observeBackUploadRequests().switchMap { repository.digilockerResult(it.requestId).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onUploadResultUiModel).addTo(disposables)
        view.observeRetakeRequests().switchMap { repository.aadhaarKycResult(it.documentId, it.message).compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                view.onVerificationUiModel(state)
                if (state is UiState.SuccessState) loadDocuments()
            }.addTo(disposables)
    }

    private fun loadDocuments() {
        repository.documents().compose(RxSchedulers.applySchedulers())
            .subscribe({ view.onDocumentList(it.documents) }, { view.onDocumentUiModel(UiState.ErrorState(it)) })
            .addTo(disposables)
    }

    fun detach() = disposables.clear()
}
