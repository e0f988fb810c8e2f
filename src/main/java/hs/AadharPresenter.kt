package hs

import android.content.Context
import com.calrirex.ekycexpress.R
import cs.CmrCopyType
import cs.DocumentType
import ekyc.EkycRepository
import io.reactivex.Observable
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
 * step's proceed finds the Aadhaar missing, the section shows what is still to give. A "No" lead
 * gives copies instead: each copy picked in the upload sheet is uploaded and its status shown;
 * a card's retake opens the sheet again and its delete drops the copy on the server. The
 * consent link opens the consent's text.
 */
class AadharPresenter @Inject constructor(
    private val view: AadharView,
    private val repository: EkycRepository,
    private val context: Context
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
        view.onPanConsentClicks().subscribe {
            view.onConsentUiModel(UiState.SuccessState(context.getString(R.string.ekyc_jet_aadhar_consent_text)))
        }.addTo(disposables)
        bindCopies()
    }

    private fun bindCopies() {
        view.observeCopyPicks().filter { it.documentType in COPIES }.concatMap { picked ->
            val (copy, type) = COPIES.getValue(picked.documentType)
            repository.uploadAadhaarCopy(copy.id, picked.uri).map { it to type }.compose(RxSchedulers.toUiState())
        }.subscribe(view::onDocumentStatusUiModel).addTo(disposables)
        Observable.merge(view.frontRetakeClicks().map { DocumentType.AADHAR }, view.backRetakeClicks().map { DocumentType.AADHAARBACK },
            view.panRetakeClicks().map { DocumentType.PAN }).subscribe(view::onDocumentTypeSelected).addTo(disposables)
        Observable.merge(view.onDeleteClicks().map { COPIES.getValue(FRONT) }, view.backDeleteClicks().map { COPIES.getValue(BACK) },
            view.onPanDeleteClicks().map { COPIES.getValue(PAN) }).concatMap { (copy, type) ->
            repository.deleteAadhaarCopy(copy.id).map { it to type }.compose(RxSchedulers.toUiState())
        }.subscribe(view::onDocumentFetched).addTo(disposables)
    }

    private fun loadDocuments() {
        repository.documents().compose(RxSchedulers.applySchedulers())
            .subscribe({ view.onDocumentList(it.documents) }, { view.onDocumentUiModel(UiState.ErrorState(it)) })
            .addTo(disposables)
    }

    fun detach() = disposables.clear()

    private companion object {
        const val FRONT = "AADHAARFRONT"
        const val BACK = "AADHAARBACK"
        const val PAN = "PAN"

        /** The upload sheet's copy names: the server's copy type and the card that shows it. */
        val COPIES = mapOf(
            FRONT to (CmrCopyType.AADHAR_FRONT to DocumentType.AADHAR),
            BACK to (CmrCopyType.AADHAR_BACK to DocumentType.AADHAARBACK),
            PAN to (CmrCopyType.PAN to DocumentType.PAN)
        )
    }
}
