package signaturecontract

import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import uistate.UiState

/**
 * The signature section. The lead's signature loads first. Draw opens the signature pad, upload
 * the camera/gallery sheet; a drawn or picked signature is uploaded. Retake and delete ask first,
 * then drop the signature. The step's own signature rows (sent when proceed found none) open the
 * section.
 */
class SignaturePresenter @Inject constructor(
    private val view: SignatureView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun start() {
        repository.documents().compose(RxSchedulers.toUiState()).subscribe { state ->
            state.onSuccess { view.updateSignatureView(it.signatures) }
            state.onError { view.handleUploadUriResult(UiState.ErrorState(it)) }
        }.addTo(disposables)
        view.observeActionEvents().subscribe {
            if (it is ht.SignatureResult.SignatureResultItem) view.updateExpandedSignatureView(it.items) else view.updateSignatureView(it.items)
        }.addTo(disposables)
        view.observeDrawClicks().subscribe { view.showSignatureDialog() }.addTo(disposables)
        view.observeUploadClicks().filter { view.isUploadEnabled() }.subscribe { view.showUploadSheet() }.addTo(disposables)
        view.observeCloseRequests().subscribe { view.onSignatureUriSelected(it.uri) }.addTo(disposables)
        Observable.merge(view.observeUploadRequests().map { it.filePath }, view.observeUiEvents().map { it.uri })
            .switchMap { repository.uploadSignature(it).compose(RxSchedulers.toUiState()) }
            .subscribe(view::handleSignatureResult).addTo(disposables)
        Observable.merge(view.observeRetakeClicks(), view.observeDeleteClicks(), view.observeRetakeRequests().map { Unit })
            .subscribe { view.showExitDialog() }.addTo(disposables)
        view.observeUploadEvents()
            .switchMap { repository.deleteSignature().compose(RxSchedulers.toUiState()) }
            .subscribe(view::handleUploadUriResult).addTo(disposables)
    }

    fun stop() = disposables.clear()
}
