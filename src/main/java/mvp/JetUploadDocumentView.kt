/*
 * Declares what the live-photo documents step exposes to its presenter: click and event streams,
 * the request model and the handlers that take each repository state.
 */
package mvp

import documents.DocumentItem
import documents.LivePhotoUploadResponse
import documents.Proof
import drishti.DrishtiEvent
import en.OtherDetailsAction
import geo.LocationInfo
import io.reactivex.Observable
import panstatus.CmrStatus
import panstatus.CmrUploadResult
import selfie.HyperVergeRequestModel
import selfie.LivenessConfig
import uistate.UiState
import cs.ResultStatus
import cs.TorvenorSessionModel

/** The older documents step (the live photo) as its presenter sees it. */
interface JetUploadDocumentView {
    fun handleSelfieState(uiModel: UiState<String>)
    /**
     * Gets the liveness setup the repository returns for the location carried by each upload
     * click.
     */
    fun handleLivenessState(uiModel: UiState<LivenessConfig>)
    /**
     * Pairs the previous page's id with whether the lead's next page is already past this step.
     */
    fun handleHeaderState(uiModel: UiState<Pair<String, Boolean>>)
    /**
     * Gets the page to open: either the one named by the last submit or the page id from a header
     * back.
     */
    fun handleNavigation(uiModel: UiState<String>)
    fun handleUploadResult(uiModel: UiState<CmrUploadResult>)
    /**
     * Gets the status and message of the first submit answer. The presenter keeps that answer's
     * next screen for the submit event.
     */
    fun handleAadhaarState(uiModel: UiState<Pair<ResultStatus, String>>)
    fun handleTorvenorState(uiModel: UiState<TorvenorSessionModel>)
    /**
     * Gets the state of uploading the photo of a passed check.
     */
    fun handleDocumentUpload(uiModel: UiState<LivePhotoUploadResponse>)
    /**
     * Gets the photo on record and what is still to be captured.
     */
    fun handleDocumentList(uiModel: UiState<List<DocumentItem>>)
    fun onLivePhotoProof(livePhotoProof: Proof.LivePhoto)
    fun handleNotUploaded(uiModel: UiState<String>)
    fun uploadRelay(): Observable<Proof.LivePhoto>
    fun observeRetakeEvents(): Observable<OtherDetailsAction.RetakeRequested>
    fun observeImageEvents(): Observable<OtherDetailsAction.ImageCaptured>
    fun observeDocumentEvents(): Observable<OtherDetailsAction.DocumentEvent>
    /**
     * Opens the page the last submit named; events arriving before any submit set one are dropped.
     */
    fun observeSubmitEvents(): Observable<OtherDetailsAction.SubmitRequested>
    /**
     * Each passed check starts an upload, and a newer one cancels an unfinished upload.
     */
    fun observeUploadSuccess(): Observable<OtherDetailsAction.UploadSuccess>
    fun observeCaptureEvents(): Observable<OtherDetailsAction.CaptureRequested>
    fun observeKycEvents(): Observable<OtherDetailsAction.KycEvent>
    fun observeCloseEvents(): Observable<OtherDetailsAction.CloseEvent>
    fun observeRetryEvents(): Observable<OtherDetailsAction.RetryRequested>
    fun observeTraderEvents(): Observable<OtherDetailsAction.TraderEvent>
    fun observeRejectEvents(): Observable<OtherDetailsAction.RejectEvent>
    fun observeNextEvents(): Observable<OtherDetailsAction.NextEvent>
    fun observeConfirmEvents(): Observable<OtherDetailsAction.ConfirmEvent>
    /**
     * Only shows the exit dialog.
     */
    fun observeDeleteClicks(): Observable<Unit>
    fun observeRetryEvents2(): Observable<OtherDetailsAction.TorvenorResult>
    fun selectImage(docType: String)
    fun handleInfoUpload(docType: String)
    /**
     * A back click submits the step exactly as a next click does.
     */
    fun observeBackClicks(): Observable<Unit>
    /**
     * Carries the page id to open; an empty id is ignored.
     */
    fun observeHeaderBack(): Observable<String>
    fun showExitDialog()
    fun observeViewClicks(): Observable<Unit>
    fun onImageCaptured(imageUrl: String, messageResponse: String)
    fun observeNextClicks(): Observable<Unit>
    /**
     * Carries where the lead is. A new click drops a liveness request still pending.
     */
    fun observeUploadClicks(): Observable<LocationInfo>
    fun onTorvenorKycSuccess(documentId: String, messageResponse: String)
    fun onTorvenorKycFailure(documentId: String, messageResponse: String)
    fun observeBackPress(): Observable<Unit>
    fun observeDrishtiEvents(): Observable<DrishtiEvent.PageLoaded>
    fun onFileStatusChanged(fileStatus: CmrStatus)
    fun observePageEvents(): Observable<OtherDetailsAction.PageEvent>
    fun observeConfirmEvents2(): Observable<OtherDetailsAction.ConfirmRequested>
    /**
     * Read when the upload starts, so it must hold the passed check's data by then.
     */
    fun getRequestModel(): HyperVergeRequestModel
    fun getUserPair(): Pair<String, String>
    fun captureDocument(docType: String)
}
