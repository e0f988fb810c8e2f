/*
 * Lists the sheet's click and event streams that its presenter subscribes to, and the commands the
 * presenter calls back. The presenter asks hasSelectedProof directly on each tap instead of
 * tracking the chosen kind itself.
 */
package os

import analytics.AnalyticsEvents
import bankmodel.UiEvent
import cr.ProofEntry
import io.reactivex.Observable
import ts.UploadUiEvent

/** The bank proof sheet as its presenter drives it. */
interface UploadProofView {
    fun closeClicks(): Observable<Unit>
    fun proceedClicks(): Observable<Unit>
    fun photoClicks(): Observable<Unit>
    fun galleryClicks(): Observable<Unit>
    fun deleteClicks(): Observable<Unit>
    fun retakeClicks(): Observable<Unit>
    /**
     * Each action carries the chosen id, whether it is selected, its position and the full entry
     * list.
     */
    fun uploadActions(): Observable<UiEvent.ProofAction>
    fun deleteEvents(): Observable<UploadUiEvent.DeleteRequested>
    fun retryEvents(): Observable<UploadUiEvent.RetryRequested>
    fun getUiEvents(): Observable<AnalyticsEvents>
    fun showBankProofError()
    fun selectProof(id: String, selected: Boolean, position: Int, data: List<ProofEntry>)
    /**
     * Read on every photo, gallery, retake and proceed tap to decide between the gallery and the
     * error.
     */
    fun hasSelectedProof(): Boolean
    fun openGallery()
    fun showImage(uri: String, isSample: Boolean)
    fun showPanSample()
    fun showPlaceholder()
    fun dismissSheet()
    fun clearSelection()
    fun onUriSelected(uri: String)
    fun shouldFillScreen(): Boolean
}
