package photoupload

import capture.PhotoCaptureData
import ekyc.EkycRepository
import geo.LocationInfo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import livephoto.LivePhotoItem
import location.GeoUtils
import schedulers.RxSchedulers
import uistate.UiState

/**
 * The live photo section: the lead's photo on record loads with how it is to be taken; take photo
 * asks for one (the view picks capture or the picker). A capture opens a live photo check where
 * the lead was at the tap, and the checked photo is sent to be kept; delete asks first.
 */
class EkycPresenter @Inject constructor(
    private val view: EkycJetPhotoUploadView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()
    private var lastCapture: PhotoCaptureData? = null
    private var livenessTransaction = ""

    fun init() {
        repository.livePhoto().compose(RxSchedulers.applySchedulers()).subscribe({ items ->
            val photos = items.map {
                LivePhotoItem(it.documentType, it.documentUrl, it.status, it.remarks, it.selfieRequired, "", "", it.vendor.orEmpty())
            }
            if (photos.isNotEmpty()) view.renderLivePhotoDetails(photos)
        }, { view.renderUploadState(UiState.ErrorState(it)) }).addTo(disposables)
        view.observeCaptureClicks().subscribe {
            lastCapture = it
            view.observeCaptureDocument(PHOTO)
        }.addTo(disposables)
        view.observeCaptureDocument().subscribe { view.onViewDocument(it.docType) }.addTo(disposables)
        view.observeCaptureRequests().switchMap {
            val at = lastCapture
            repository.liveness(LocationInfo(at?.city.orEmpty(), at?.state.orEmpty(), at?.country.orEmpty(), GeoUtils.getIpAddress()))
                .doOnNext { config -> livenessTransaction = config.transactionId }
                .compose(RxSchedulers.toUiState())
        }.subscribe(view::renderLivenessConfig).addTo(disposables)
        // Only a checked capture has a request model to send; a picked image is not a live photo.
        view.observeUploadedImages().filter { livenessTransaction.isNotEmpty() }
            .doOnNext { livenessTransaction = "" }
            .switchMap { repository.uploadLivePhoto(view.getHyperVergeRequestModel()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderUploadResponse).addTo(disposables)
        view.observeDeleteClicks().subscribe { view.showExitDialog() }.addTo(disposables)
    }

    fun detach() = disposables.clear()

    private companion object {
        const val PHOTO = "LivePhoto"
    }
}
