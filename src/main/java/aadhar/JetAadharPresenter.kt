package aadhar

import android.content.Context
import com.calrirex.ekycexpress.R
import cs.CmrCopyType
import cs.ConsentChoice
import cs.DocumentType
import cs.ResultStatus
import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import usermanager.UserManager2

/**
 * The older Aadhaar step. A lead whose step already went straight through (STP) is told so and the
 * onboarding closes on OK; otherwise its rows load. A full typed number is checked by the server;
 * Yes (the Aadhaar is linked to the mobile) opens a KYC session whose outcome the server takes as
 * the Aadhaar; No lets the lead upload both Aadhaar sides and a PAN copy (each deleted after the
 * lead confirms). Proceed with the consent ticked submits the step: a refusal is shown, STP asks for
 * OK, details still missing open the other-details dialog, and any other pass opens the page the
 * server names.
 */
class JetAadharPresenter @Inject constructor(
    private val view: JetAadharView,
    private val repository: EkycRepository,
    private val userManager: UserManager2,
    private val navigator: ScreenNavigator,
    private val context: Context
) {
    private val disposables = CompositeDisposable()
    private var aadhaarNumber = ""
    private var nextPage = ""
    private var failedLoads = 0

    fun onViewReady() {
        view.observeStartEvents().switchMap {
            repository.userDetails().map { details ->
                requireNotNull(userManager.getUser()) { "No lead" }.copy(isStp = details.isStp)
            }.compose(RxSchedulers.toUiState())
        }.subscribe(view::renderUserDetails).addTo(disposables)
        // A failed load asks for a refresh; it is tried again only once in a row.
        view.observeRefreshEvents().filter { failedLoads <= MAX_RETRIES }.switchMap {
            repository.aadhaarDocuments()
                .doOnNext { failedLoads = 0 }.doOnError { failedLoads++ }
                .compose(RxSchedulers.toUiState())
        }.subscribe(view::renderDocumentList).addTo(disposables)
        view.observeLoadedEvents().switchMap {
            repository.userDetails().map { PREVIOUS_PAGE to (it.nextPage != PAGE_ID) }.compose(RxSchedulers.toUiState())
        }.subscribe(view::renderPanFetchState).addTo(disposables)
        view.observePrevPageName().filter { it.isNotEmpty() }.subscribe { navigator.navigateTo(it, false) }.addTo(disposables)
        view.observeAadharNumberText().skip(1).distinctUntilChanged().filter { it.length == AADHAAR_LENGTH }.switchMap { number ->
            repository.checkAadhaar(number).doOnNext { aadhaarNumber = number }.compose(RxSchedulers.toUiState())
        }.subscribe(view::renderAadharNumberResult).addTo(disposables)
        view.observeConsentClicks().subscribe {
            view.renderDocumentUploadState(UiState.SuccessState(context.getString(R.string.ekyc_jet_aadhar_consent_text)))
        }.addTo(disposables)
        bindKyc()
        bindCopies()
        bindProceed()
    }

    /** Yes: a KYC session for the checked number; its outcome, posted by the host, is sent to the server. */
    private fun bindKyc() {
        view.observeYesEvents().switchMap { repository.startAadhaarKyc(aadhaarNumber).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderTorvenorSession).addTo(disposables)
        view.observeFrontEvents().subscribe { view.onTorvenorKycSuccess(it.documentId, it.message) }.addTo(disposables)
        view.observeAadharAnalyticsEvents().subscribe { view.onTorvenorKycFailure(it.documentId, it.message) }.addTo(disposables)
        view.observeTorvenorResultEvents().switchMap {
            repository.aadhaarKycFile(it.documentId, it.message).compose(RxSchedulers.toUiState())
        }.subscribe(view::renderAadharConsentState).addTo(disposables)
    }

    /** No: the Aadhaar sides and the PAN copy, picked and uploaded, picked again, or deleted once the lead confirms. */
    private fun bindCopies() {
        view.observeFrontUploadClicks().subscribe { view.startDocumentUpload(CmrCopyType.AADHAR_FRONT.id) }.addTo(disposables)
        view.observeBackUploadClicks().subscribe { view.startDocumentUpload(CmrCopyType.AADHAR_BACK.id) }.addTo(disposables)
        view.observePanUploadClicks().subscribe { view.startDocumentUpload(CmrCopyType.PAN.id) }.addTo(disposables)
        view.observeViewFrontClicks().subscribe { view.pickDocument(CmrCopyType.AADHAR_FRONT.id) }.addTo(disposables)
        view.observeViewBackClicks().subscribe { view.pickDocument(CmrCopyType.AADHAR_BACK.id) }.addTo(disposables)
        view.observeViewPanClicks().subscribe { view.pickDocument(CmrCopyType.PAN.id) }.addTo(disposables)
        // The Aadhaar from the KYC session goes with the front side.
        view.observeDeleteFrontClicks().mergeWith(view.observeDeleteYesClicks()).subscribe { view.showAadharFrontExitDialog() }.addTo(disposables)
        view.observeDeleteBackClicks().subscribe { view.showAadharBackExitDialog() }.addTo(disposables)
        view.observeViewDeletePanClicks().subscribe { view.showPanExitDialog() }.addTo(disposables)
        // Uploaded carries the picked image and its document type.
        view.observeNextClicks().filter { documentType(it.message) != null }.switchMap { picked ->
            repository.uploadAadhaarCopy(picked.message, picked.imageUrl)
                .map { it to documentType(picked.message)!! }.compose(RxSchedulers.toUiState())
        }.subscribe(view::renderCmrUploadState).addTo(disposables)
        view.observeRejectEvents().switchMap { delete(CmrCopyType.AADHAR_FRONT) }.subscribe(view::renderAadharUploadState).addTo(disposables)
        view.observeNoEvents().switchMap { delete(CmrCopyType.AADHAR_BACK) }.subscribe(view::renderBackUploadState).addTo(disposables)
        view.observeCancelEvents().switchMap { delete(CmrCopyType.PAN) }.subscribe(view::renderPanUploadState).addTo(disposables)
    }

    private fun bindProceed() {
        view.observeEsignClicks().mergeWith(view.observeForwardArrowClicks())
            .mergeWith(view.observeProceedEvents().map { Unit }).subscribe {
                if (view.isConsentChecked()) view.onProceedClicked() else view.showConsentError()
            }.addTo(disposables)
        view.observeRequestEvents().map { it.locationFlag }
            .mergeWith(view.observeLocationCheckEvents().map { LOCATION_CHECKED })
            .switchMap { submit(it) }.subscribe(view::renderOtherDetails).addTo(disposables)
        view.observeOtherDetailsEvents().switchMap { repository.saveOtherDetails(it.form).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderCmrResult).addTo(disposables)
        view.observeConfirmEvents().subscribe { view.renderCompleted(UiState.SuccessState(nextPage)) }.addTo(disposables)
    }

    /** Submits the step; a pass that is not STP opens the page the server names. */
    private fun submit(location: String): Observable<UiState<List<zq.OtherDetailsData>>> {
        val consent = view.getConsentChoice()
        return repository.submitAadhaar(consent == ConsentChoice.YES, view.getAadharDocId(), view.getConsentVersion(), location)
            .doOnNext { answers ->
                val passed = answers.firstOrNull { it.status == ResultStatus.Success } ?: return@doOnNext
                nextPage = passed.nextScreen
                if (!passed.isStp && nextPage.isNotEmpty()) navigator.navigateTo(nextPage, false)
            }.compose(RxSchedulers.toUiState())
    }

    private fun delete(type: CmrCopyType): Observable<UiState<String>> =
        repository.deleteAadhaarCopy(type.id).compose(RxSchedulers.toUiState())

    private fun documentType(copyType: String): DocumentType? = when (copyType) {
        CmrCopyType.AADHAR_FRONT.id -> DocumentType.AADHAR
        CmrCopyType.AADHAR_BACK.id -> DocumentType.AADHAARBACK
        CmrCopyType.PAN.id -> DocumentType.PAN
        else -> null
    }

    fun onViewDestroyed() = disposables.clear()

    private companion object {
        const val PAGE_ID = "UPLOADDOCUMENT"
        const val PREVIOUS_PAGE = "CMRCOPY"
        const val AADHAAR_LENGTH = 12
        const val MAX_RETRIES = 1
        const val LOCATION_CHECKED = "1"
    }
}
