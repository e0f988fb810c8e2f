/*
 * Runs the PAN step of the eKYC flow with RxJava: start subscribes each view stream and repository
 * call into one CompositeDisposable, and stop clears them all. A typed PAN is sent to the server
 * only once it reaches full length, and a typed date of birth verifies that PAN; both are skipped
 * while a PAN is prefilled. Uploads send the date last typed, held in currentDob. A reset or
 * delete event submits the step and, on success, navigates to the page the server returns.
 */
package panflow

import android.os.Bundle
import com.calrirex.ekycexpress.core.EkycPages
import ekyc.EkycRepository
import extensions.calculateAge
import extensions.isValidDobFormat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import screen.ScreenNavigator

/**
 * The PAN step: the lead's PAN on record is shown first; a full typed PAN is checked by the server,
 * then a full date of birth of an adult is checked with it. A PAN the KRA could not confirm is
 * uploaded as a copy; a PAN not linked to Aadhaar offers the linking page. Proceed on a ready form ends the step and opens the step the server names.
 */
class EkycJetPanPresenter @Inject constructor(
    private val view: EkycJetPanView,
    private val repository: EkycRepository,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    fun start() {
        view.applyDobMask()
        repository.panDetails().compose(RxSchedulers.toUiState()).subscribe(view::onPanFetched).addTo(disposables)
        view.proceedClicks().subscribe { view.onProceed() }.addTo(disposables)
        // skip(1) ignores the first value the stream gives, so only later edits lead to a PAN
        // check.
        view.panTextChanges().skip(1).filter { !view.hasPrefilledPan() }.subscribe(::onPanText).addTo(disposables)
        // currentDob is set before the prefilled filter, so an upload still sends the latest date
        // even when verification is skipped.
        view.dobTextChanges().skip(1).doOnNext { currentDob = it }.filter { !view.hasPrefilledPan() }
            .subscribe(::onDobText).addTo(disposables)
        view.dobEditEvents().subscribe { view.onDobSelected(it.dob) }.addTo(disposables)
        view.pickDateEvents().subscribe { view.restoreDob() }.addTo(disposables)
        view.verifiedPanClicks().subscribe { view.enableDobField() }.addTo(disposables)
        view.seedClickEvents().subscribe {
            navigator.open(EkycPages.WEBVIEW, Bundle().apply { putString("url", it.url) }, true)
        }.addTo(disposables)
        view.uploadPanClicks().mergeWith(view.retakeButtonClicks()).subscribe { view.showUploadSheet() }.addTo(disposables)
        // switchMap drops the answer of an upload still running when a newer image event arrives.
        view.uploadEvents().switchMap { event ->
            repository.uploadPan(view.getPanNumber(), currentDob, event.uri).compose(RxSchedulers.toUiState())
        }.subscribe(view::onPanUploaded).addTo(disposables)
        view.deleteButtonClicks().switchMap { repository.deletePan().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onPanDeleted).addTo(disposables)
        // Both events are mapped to Unit so they can merge; a new one cancels a submit still
        // pending, and navigation happens only on success.
        view.resetEvents().map { Unit }.mergeWith(view.deleteEvents().map { Unit }).switchMap {
            repository.submitPan().compose(RxSchedulers.toUiState())
        }.subscribe { state ->
            view.showStringState(state.map { it.nextPage })
            state.onSuccess { navigator.navigateTo(it.nextPage, false) }
        }.addTo(disposables)
    }

    /**
     * The last date text seen; empty until the first edit after subscription.
     */
    private var currentDob = ""
    private var panCheck: Disposable? = null

    private fun onPanText(pan: String) {
        // Removing the earlier check from the composite also disposes it, so a stale answer for an
        // older PAN cannot reach the view.
        panCheck?.let { disposables.remove(it) }
        panCheck = null
        // With fewer than 10 characters, for example after deleting one from a full PAN, the form
        // is reset only if the view still holds a PAN number.
        if (pan.length < PAN_LENGTH) {
            if (view.getPanNumber().isNotEmpty()) view.resetPanForm()
            return
        }
        panCheck = repository.validatePan(pan).compose(RxSchedulers.toUiState()).subscribe(view::onPanValidated).addTo(disposables)
    }

    private fun onDobText(dob: String) {
        if (dob.length < DOB_LENGTH) return
        view.validateDob(dob)
        // validateDob above always runs for a 10-character date; verification is asked only for a
        // well-formed date of someone at least 18, with a PAN present.
        if (!dob.isValidDobFormat() || dob.calculateAge() < ADULT_AGE || view.getPanNumber().isEmpty()) return
        repository.verifyPan(view.getPanNumber(), dob).compose(RxSchedulers.toUiState())
            .subscribe(view::onPanVerifyResult).addTo(disposables)
    }

    fun stop() = disposables.clear()

    /**
     * Converts a success value with block and keeps the error; any other state becomes
     * LoadingState.
     */
    private fun <T, R> uistate.UiState<T>.map(block: (T) -> R): uistate.UiState<R> = when (this) {
        is uistate.UiState.SuccessState -> uistate.UiState.SuccessState(block(data))
        is uistate.UiState.ErrorState -> uistate.UiState.ErrorState(error)
        else -> uistate.UiState.LoadingState
    }

    companion object {
        private const val PAN_LENGTH = 10
        private const val DOB_LENGTH = 10
        private const val ADULT_AGE = 18
    }
}
