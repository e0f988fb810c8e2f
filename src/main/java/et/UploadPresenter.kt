package et

import analytics.AnalyticsEvents
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * A document upload sheet: camera or gallery picks an image, which is previewed; delete drops it,
 * retake picks again, and proceed hands the picked image to the sheet's caller.
 */
class UploadPresenter @Inject constructor(private val view: UploadSheetView) {

    private val disposables = CompositeDisposable()
    private var picked: String? = null

    fun onViewReady() {
        view.stateEvents().filter { it == AnalyticsEvents.ScreenLoaded }.subscribe { view.showPlaceholder() }.addTo(disposables)
        view.closeClicks().subscribe { view.dismissSheet() }.addTo(disposables)
        view.cameraClicks().mergeWith(view.galleryClicks()).mergeWith(view.retakeClicks())
            .subscribe { view.openGallery() }.addTo(disposables)
        view.photoSelectedEvents().subscribe {
            picked = it.uri
            view.showPreview(it.uri, it.fromCamera)
        }.addTo(disposables)
        view.deleteClicks().map { Unit }.mergeWith(view.photoRemovedEvents().map { Unit }).subscribe {
            picked = null
            view.onSelectionCleared()
            view.showPlaceholder()
        }.addTo(disposables)
        view.proceedClicks().subscribe { picked?.let(view::onImageSelected) }.addTo(disposables)
    }

    fun onViewDestroyed() = disposables.clear()
}
