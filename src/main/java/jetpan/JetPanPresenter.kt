/*
 * Drives the older PAN step by subscribing, in attach, to the view's streams and routing each to
 * an EkycRepository call whose result comes back to the view as a UiState. The typed PAN and date
 * of birth feed a chain: a ten-character PAN starts a server check that replaces any check still
 * running, and each full date is verified with the view's holder name. Three fields carry state
 * between streams: the page named by the last successful submit, the last typed date and the
 * running PAN check. detach clears every subscription, that check included.
 */
package jetpan

import android.content.Context
import android.os.Bundle
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.EkycPages
import cs.CmrCopyType
import ekyc.EkycRepository
import extensions.isValidDobFormat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import pan.PanDetails
import panapi.ExchangeItem
import panapi.PanFetchResponse
import panapi.PanVerifyResponse
import panstatus.AadhaarVerification
import panstatus.CmrStatus
import schedulers.RxSchedulers
import screen.ScreenNavigator
import usermanager.UserManager2
import javax.inject.Inject

/**
 * The older PAN step, on the current PAN calls. The PAN on record is shown first; a full typed PAN
 * is checked by the server, then a full date of birth is checked with it at the KRA. A PAN the KRA
 * could not confirm is uploaded as a copy (which can be deleted after the lead confirms); proceed
 * on a ready form (its consent ticked where shown) submits the step and opens the page the server names.
 */
class JetPanPresenter @Inject constructor(
    private val view: JetPanView,
    private val repository: EkycRepository,
    private val userManager: UserManager2,
    private val navigator: ScreenNavigator,
    private val context: Context
) {
    private val disposables = CompositeDisposable()
    /**
     * Set only from a successful submit; retry events are ignored while it is empty.
     */
    private var nextPage = ""
    /**
     * Every typed date after the first emission, full or not; the copy upload sends this value, so
     * it is the last date typed.
     */
    private var currentDob = ""
    /**
     * The PAN check in flight, held so that newer PAN text can dispose it before its answer
     * reaches the view.
     */
    private var panCheck: Disposable? = null

    fun attach() {
        // Loads the PAN on record once per attach; only its first record is mapped.
        repository.panDetails().map(::toStatus).compose(RxSchedulers.toUiState())
            .subscribe(view::onPanStatusResult).addTo(disposables)
        view.observeSubmitRequests().switchMap {
            // Pairs the fixed previous page with whether the server's next page is already past
            // this step, which is true for any page but PAN.
            repository.userDetails().map { PREVIOUS_PAGE to (it.nextPage != PAGE_ID) }.compose(RxSchedulers.toUiState())
        }.subscribe(view::onPageNavigationResult).addTo(disposables)
        // An empty back target is dropped.
        view.backClicks().filter { it.isNotEmpty() }.subscribe { navigator.navigateTo(it, false) }.addTo(disposables)
        // skip(1) drops the first emission, and distinctUntilChanged keeps the same text emitted
        // again from restarting a check.
        view.panTextChanges().skip(1).distinctUntilChanged().subscribe(::onPanText).addTo(disposables)
        // The date is kept before the filter so that partial dates still reach currentDob; a check
        // needs a full date and a holder name, and switchMap discards the answer for an older
        // date.
        view.dobTextChanges().skip(1).doOnNext { currentDob = it }
            .filter { it.isValidDobFormat() && view.panHolderName.isNotEmpty() }
            .switchMap { dob -> repository.verifyPan(view.panHolderName, dob).map(::toDetails).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onPanSubmitResult).addTo(disposables)
        // The verify tap's text is dropped so it can merge with forward; with consent shown but
        // unticked, the tap does nothing and the view is not told.
        view.verifyClicks().map { Unit }.mergeWith(view.forwardClicks())
            .filter { !view.isConsentVisible() || view.isConsentChecked() }
            .switchMap { repository.submitPan().map { it.nextPage }.compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                state.onSuccess { nextPage = it }
                // The view gets every state, while nextPage changes only on success.
                view.onPanFetchResult(state)
            }.addTo(disposables)
        // A retry before a successful submit does nothing.
        view.observeRetryEvents().filter { nextPage.isNotEmpty() }
            .subscribe { navigator.navigateTo(nextPage, false) }.addTo(disposables)
        view.observeAadharSeedEvents().subscribe {
            // The event's data opens in the web view page as its url.
            navigator.open(EkycPages.WEBVIEW, Bundle().apply { putString("url", it.data) }, true)
        }.addTo(disposables)
        view.kraConsentClicks().subscribe {
            // Without the KRA consent ticked, the upload button is highlighted in its place.
            if (view.isKraConsentChecked()) view.markKraConsented() else view.highlightUploadButton()
        }.addTo(disposables)
        view.kraAddressClicks().subscribe { view.showKraAddressDialog() }.addTo(disposables)
        bindCopy()
    }

    /** The PAN copy: picked and uploaded, picked again, deleted after the lead confirms, or dropped with the PAN. */
    private fun bindCopy() {
        // Pick, upload and removal all use this one document type, so they act on the same slot.
        val docType = CmrCopyType.PAN.id
        view.uploadClicks().subscribe { view.uploadDocument(docType) }.addTo(disposables)
        view.viewPanClicks().subscribe { view.selectDocument(docType) }.addTo(disposables)
        // The upload sends the holder name, the last typed date and the picked image's address.
        view.observeSubmitClicks().switchMap { picked ->
            repository.uploadPan(view.panHolderName, currentDob, picked.imageUrl).compose(RxSchedulers.toUiState())
        }.subscribe(view::onStatusChanged).addTo(disposables)
        view.deleteClicks().subscribe { view.showExitDialog() }.addTo(disposables)
        // The copy is removed from the page before the server delete; a second cancel drops the
        // first delete's result.
        view.observeCancelEvents().doOnNext { view.removeDocument(docType) }
            .switchMap { repository.deletePan().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onPanDeleteResult).addTo(disposables)
        // The same removal and delete, reported through the reset result.
        view.wrongPanClicks().doOnNext { view.removeDocument(docType) }
            .switchMap { repository.deletePan().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onPanResetResult).addTo(disposables)
        view.observeResetEvents().map { Unit }.mergeWith(view.cancelPanClicks())
            .subscribe { view.resetForm() }.addTo(disposables)
    }

    /**
     * The old check is dropped first in every case, so shortening the PAN also discards a pending
     * answer. For example, 9 characters reset the PAN state if a holder name is shown, and 10 or
     * more start a server check.
     */
    private fun onPanText(pan: String) {
        panCheck?.let { disposables.remove(it) }
        panCheck = null
        if (pan.length < PAN_LENGTH) {
            if (view.panHolderName.isNotEmpty()) view.resetPanState()
            return
        }
        panCheck = repository.validatePan(pan).map(::toVerifyResult).compose(RxSchedulers.toUiState())
            .subscribe(view::onPanVerifyResult).addTo(disposables)
    }

    /**
     * With no record, every text is empty, the copy NOT_UPLOADED, the check NOT_VERIFIED and
     * consent hidden and unticked. A locked PAN hides consent but marks it ticked, so the proceed
     * gate lets it through. The KRA address lines are always blank here; the toolbar gets the
     * user's name and mobile, empty when there is no user.
     */
    private fun toStatus(response: PanFetchResponse): PanStatus {
        val record = response.panDetails?.firstOrNull()
        val user = userManager.getUser()
        val locked = record?.isPanLocked == true
        return PanStatus(
            panNumber = record?.panNumber.orEmpty(),
            dob = record?.dob.orEmpty(),
            nameOnCard = record?.displayName.orEmpty(),
            cmrStatus = record?.uploadStatus ?: CmrStatus.NOT_UPLOADED,
            rejectReason = record?.rejectReason.orEmpty(),
            verificationStatus = record?.verificationStatus ?: AadhaarVerification.NOT_VERIFIED,
            kraAddressLine1 = "",
            kraAddressLine2 = "",
            consentText = context.getString(R.string.ekyc_jet_pan_kra_consent),
            consentVisible = record != null && !locked,
            consentChecked = locked,
            consentLabel = context.getString(R.string.ekyc_jet_pan_consent),
            toolbarTitleRes = user?.userName.orEmpty(),
            toolbarSubtitleRes = user?.mobile.orEmpty()
        )
    }

    /**
     * An error shows its errorMessage and never asks for seeding; otherwise the alert shows (empty
     * if null), and seeding is asked for only when the PAN is not yet seeded.
     */
    private fun toVerifyResult(item: ExchangeItem) = PanVerifyResult(
        isInvalid = item.hasError,
        message = if (item.hasError) item.errorMessage else item.alertMessage.orEmpty(),
        panNumber = item.panNumber,
        nameOnCard = item.displayName,
        isAadharSeedingRequired = !item.hasError && !item.isAadhaarSeeded,
        seedMessage = item.seedingUrl
    )

    /**
     * A copy is required exactly when the KRA did not confirm the PAN; the KRA address is left
     * blank.
     */
    private fun toDetails(response: PanVerifyResponse) = PanDetails(
        verificationStatus = response.verificationStatus,
        kraAddressLine1 = "",
        kraAddressLine2 = "",
        documentRequired = !response.verified,
        remark = response.message
    )

    /**
     * Clearing leaves the composite usable, so attach can subscribe again.
     */
    fun detach() = disposables.clear()

    private companion object {
        const val PAGE_ID = "PAN"
        const val PREVIOUS_PAGE = "OTPEMAIL"
        // A PAN is checked only at this many characters or more.
        const val PAN_LENGTH = 10
    }
}
