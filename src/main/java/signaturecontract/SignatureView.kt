/*
 * Declares the signature section's streams of taps and results, and the calls that redraw it.
 * SignaturePresenter subscribes to each stream once on start and answers it with one of the show,
 * update or handle calls.
 */
package signaturecontract

import en.OtherDetailsAction
import ht.SignatureResult
import io.reactivex.Observable
import panflow.DobEvent
import panstatus.CmrUploadResult
import uistate.UiState
import zq.UploadedDocument

/** The documents step's signature section as its presenter sees it. */
interface SignatureView {
    fun observeActionEvents(): Observable<SignatureResult.Action>
    /**
     * Read on each upload tap; while false, the tap is dropped and no sheet opens.
     */
    fun isUploadEnabled(): Boolean
    fun observeDrawClicks(): Observable<Unit>
    fun observeUploadClicks(): Observable<Unit>
    fun observeRetakeClicks(): Observable<Unit>
    fun observeDeleteClicks(): Observable<Unit>
    /**
     * Each emission makes the presenter delete the signature; a newer emission cancels a delete
     * still running.
     */
    fun observeUploadEvents(): Observable<OtherDetailsAction.Signature>
    fun observeUploadRequests(): Observable<OtherDetailsAction.UploadRequest>
    fun onSignatureUriSelected(uri: String)
    fun observeRetakeRequests(): Observable<SignatureResult.Retake>
    fun observeCloseRequests(): Observable<SignatureResult.Success>
    fun updateExpandedSignatureView(data: List<UploadedDocument?>)
    fun updateSignatureView(data: List<UploadedDocument?>)
    fun showSignatureDialog()
    fun showUploadSheet()
    fun showExitDialog()
    fun handleUploadUriResult(uiModel: UiState<String>)
    fun handleSignatureResult(uiModel: UiState<CmrUploadResult>)
    fun observeUiEvents(): Observable<DobEvent.PanUploadEvent>
}
