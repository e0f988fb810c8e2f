/*
 * start wires every stream of the sheet. Choosing a kind stores its label as proofType. Photo,
 * gallery and retake open the gallery only once a kind is chosen. Retry stores the picked uri and
 * delete forgets it. Proceed uploads that uri under proofType, passes each upload state on to the
 * bank view, and on success hands the uri back to the sheet. stop drops every subscription.
 */
package os

import analytics.AnalyticsEvents
import bankmodel.JetFundTransferView
import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers

/**
 * The bank proof sheet: a kind of proof is chosen, then a copy is picked and previewed; proceed
 * uploads it as that kind, tells the bank step the proof's status and closes the sheet.
 */
class UploadProofPresenter @Inject constructor(
    private val view: UploadProofView,
    private val bankView: JetFundTransferView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()
    private var proofType = ""
    private var picked: String? = null

    fun start() {
        // Clearing first keeps a second start from doubling every subscription.
        disposables.clear()
        view.getUiEvents().filter { it == AnalyticsEvents.ScreenLoaded }.subscribe { view.showPlaceholder() }.addTo(disposables)
        view.closeClicks().subscribe { view.dismissSheet() }.addTo(disposables)
        view.uploadActions().subscribe { action ->
            proofType = action.data.firstOrNull { it.id == action.id }?.label.orEmpty()
            view.selectProof(action.id, action.selected, action.position, action.data)
        }.addTo(disposables)
        Observable.merge(view.photoClicks(), view.galleryClicks(), view.retakeClicks()).subscribe {
            if (view.hasSelectedProof()) view.openGallery() else view.showBankProofError()
        }.addTo(disposables)
        view.retryEvents().subscribe {
            picked = it.uri
            view.showImage(it.uri, false)
        }.addTo(disposables)
        view.deleteClicks().subscribe { view.clearSelection() }.addTo(disposables)
        view.deleteEvents().subscribe {
            picked = null
            view.showPlaceholder()
        }.addTo(disposables)
        view.proceedClicks().filter {
            // The error shows whenever no kind is chosen. A chosen kind with no picked uri is
            // filtered out without any message.
            if (!view.hasSelectedProof()) view.showBankProofError()
            view.hasSelectedProof() && picked != null
        }.switchMap {
            val uri = picked.orEmpty()
            repository.uploadBankProof(proofType, uri).compose(RxSchedulers.toUiState()).map { uri to it }
        }.subscribe { (uri, state) ->
            bankView.onBankStatusResult(state)
            state.onSuccess { view.onUriSelected(uri) }
        }.addTo(disposables)
    }

    fun stop() = disposables.clear()
}
