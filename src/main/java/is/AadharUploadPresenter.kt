package `is`

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * The Aadhaar section's upload sheet: camera or gallery asks for an image, a picked image is
 * previewed, retake asks again, delete goes back to the empty sheet, proceed hands the image on,
 * close shuts the sheet.
 */
class AadharUploadPresenter @Inject constructor(private val view: AadharUploadView) {
    private val disposables = CompositeDisposable()
    private var pickedUri = ""

    fun start() {
        Observable.merge(view.photoClicks(), view.galleryClicks(), view.retakeClicks()).subscribe { view.requestDocument() }.addTo(disposables)
        view.observeImageSelections().subscribe {
            pickedUri = it.uri
            view.showPreview(it.uri, false)
        }.addTo(disposables)
        view.deleteClicks().mergeWith(view.observeDocumentSelections().map { Unit }).subscribe {
            pickedUri = ""
            view.resetUpload()
            view.showUploadLayout()
        }.addTo(disposables)
        view.uploadClicks().filter { pickedUri.isNotEmpty() }.subscribe { view.confirmImage(pickedUri) }.addTo(disposables)
        view.closeClicks().subscribe { view.dismissSheet() }.addTo(disposables)
    }

    fun stop() = disposables.clear()
}
