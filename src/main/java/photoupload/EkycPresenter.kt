package photoupload

import ekyc.EkycRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import livephoto.LivePhotoItem
import schedulers.RxSchedulers

/**
 * The live photo section: the lead's photo loads and is shown; take photo asks for one (the view
 * picks capture or the picker); delete asks first.
 */
class EkycPresenter @Inject constructor(
    private val view: EkycJetPhotoUploadView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun init() {
        repository.documents().compose(RxSchedulers.applySchedulers()).subscribe({ state ->
            val photos = state.clientPhotos.map { LivePhotoItem(it.documentType, it.url, it.status, it.reason) }
            if (photos.isNotEmpty()) view.renderLivePhotoDetails(photos)
        }, { view.renderUploadState(uistate.UiState.ErrorState(it)) }).addTo(disposables)
        view.observeCaptureClicks().subscribe { view.observeCaptureDocument(PHOTO) }.addTo(disposables)
        view.observeCaptureDocument().subscribe { view.onViewDocument(it.docType) }.addTo(disposables)
        view.observeDeleteClicks().subscribe { view.showExitDialog() }.addTo(disposables)
    }

    fun detach() = disposables.clear()

    private companion object {
        const val PHOTO = "LivePhoto"
    }
}
