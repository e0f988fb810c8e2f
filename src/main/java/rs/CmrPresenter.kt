package rs

import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState

/**
 * The CMR copy step of a lead who already holds a demat account. The account given so far loads
 * first; a tapped proof is chosen. Upload checks the DP ID and proof here and at the server, then
 * offers the camera or gallery, and the copy taken is uploaded. Delete and retake ask first, then
 * drop the copy. View opens the uploaded copy. Proceed on a checked form ends the step and opens
 * the step the server names.
 */
class CmrPresenter @Inject constructor(
    private val view: CmrView,
    private val repository: EkycRepository,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()
    private var documentUrl = ""

    fun start() {
        repository.cmrCopy().compose(RxSchedulers.toUiState()).subscribe { state ->
            state.onSuccess { documentUrl = it.proofDetails.firstOrNull()?.documentUrl.orEmpty() }
            view.showUserDetails(state)
        }.addTo(disposables)
        view.proofSelections().subscribe { view.onProofSelected(it.key, it.isEdit, it.position, it.items) }.addTo(disposables)
        view.uploadClicks().subscribe { view.validateDpId(false) }.addTo(disposables)
        view.submitRequests().switchMap { repository.validateCmr(it.dpId, it.proof).compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                view.onValidationResult(state)
                state.onSuccess { if (it.first == "1") view.openUploadSheet() }
            }.addTo(disposables)
        Observable.merge(view.cameraCaptures().map { it.uri }, view.galleryPicks().map { it.uri })
            .switchMap { uri -> repository.uploadCmr(uri).compose(RxSchedulers.toUiState()).doOnNext { state -> state.onSuccess { documentUrl = uri } } }
            .subscribe(view::onUploadResult).addTo(disposables)
        view.deleteClicks().mergeWith(view.retakeClicks()).subscribe { view.showExitDialog() }.addTo(disposables)
        Observable.merge(view.uploadRequests().map { Unit }, view.deleteRequests().map { Unit })
            .switchMap { repository.deleteCmr().compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                state.onSuccess { documentUrl = "" }
                view.onDeleteResult(state)
            }.addTo(disposables)
        view.viewClicks().filter { documentUrl.isNotEmpty() }.subscribe { navigator.openUrl(documentUrl) }.addTo(disposables)
        view.proceedClicks().subscribe { view.validateDpId(true) }.addTo(disposables)
        view.proceedRequests().switchMap { repository.submitCmr().map { it.nextPage }.compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                state.onError { view.onValidationResult(UiState.ErrorState(it)) }
                state.onSuccess { navigator.navigateTo(it, false) }
            }.addTo(disposables)
    }

    fun dispose() = disposables.clear()
}
