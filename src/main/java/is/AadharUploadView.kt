/*
 * Lists the calls the upload-sheet presenter makes on its view, and the click and selection
 * streams it listens to.
 */
package `is`

import analytics.AnalyticsEvents
import io.reactivex.Observable
import ts.EkycJetUploadUiSubject

/** The Aadhaar section's upload sheet as its presenter sees it. */
interface AadharUploadView {
    fun showPreview(uri: String, hasImage: Boolean)
    fun confirmImage(uri: String)
    fun requestDocument()
    fun photoClicks(): Observable<Unit>
    fun resetUpload()
    fun galleryClicks(): Observable<Unit>
    fun refreshState()
    fun retakeClicks(): Observable<Unit>
    fun deleteClicks(): Observable<Unit>
    fun closeClicks(): Observable<Unit>
    /**
     * The presenter treats each PhotoRemoved like a delete click, clearing the image it holds and
     * showing the empty upload layout.
     */
    fun observeDocumentSelections(): Observable<EkycJetUploadUiSubject.PhotoRemoved>
    fun dismissSheet()
    fun observeImageSelections(): Observable<EkycJetUploadUiSubject.PhotoSelected>
    fun showUploadLayout()
    fun uploadClicks(): Observable<Unit>
    fun observeActions(): Observable<AnalyticsEvents>
    fun handlesBack(): Boolean
}
