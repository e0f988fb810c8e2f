/*
 * The calls a document upload sheet answers: click and event streams the presenter subscribes to,
 * and display calls it makes in reply, such as opening the gallery, showing a preview or
 * placeholder, or closing the sheet.
 */
package et

import analytics.AnalyticsEvents
import io.reactivex.Observable
import ts.EkycJetUploadUiSubject

/** A document upload sheet as its presenter drives it. */
interface UploadSheetView {
    fun closeClicks(): Observable<Unit>
    fun cameraClicks(): Observable<Unit>
    fun galleryClicks(): Observable<Unit>
    fun deleteClicks(): Observable<Unit>
    fun retakeClicks(): Observable<Unit>
    fun proceedClicks(): Observable<Unit>
    fun photoSelectedEvents(): Observable<EkycJetUploadUiSubject.PhotoSelected>
    fun photoRemovedEvents(): Observable<EkycJetUploadUiSubject.PhotoRemoved>
    fun stateEvents(): Observable<AnalyticsEvents>
    fun shouldBlockBackPress(): Boolean
    fun openGallery()
    fun updatePlaceholder()
    fun showPlaceholder()
    fun showPreview(uri: String, fromCamera: Boolean)
    /**
     * UploadPresenter calls this on proceed, with the latest picked uri not since deleted or
     * removed.
     */
    fun onImageSelected(uri: String)
    fun onSelectionCleared()
    fun dismissSheet()
}
