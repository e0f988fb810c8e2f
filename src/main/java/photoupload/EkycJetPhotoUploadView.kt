/*
 * Declares the contract between the live photo section's presenter and its screen: the observe
 * methods that return Observables hand the presenter the user's and camera's actions as Rx
 * streams, while the render and update methods take the presenter's results, mostly wrapped in
 * UiState. EkycPresenter subscribes to capture clicks, capture requests, document picks, uploaded
 * images and delete clicks, and answers through observeCaptureDocument(docType), onViewDocument,
 * renderLivePhotoDetails, renderLivenessConfig, renderUploadResponse, renderUploadState and
 * showExitDialog.
 */
package photoupload

import capture.PhotoCaptureData
import cs.ResultStatus
import cs.TorvenorSessionModel
import documents.LivePhotoUploadResponse
import documents.Proof
import en.OtherDetailsAction
import io.reactivex.Observable
import it.ToggleEvent
import livephoto.LivePhotoItem
import liveness.LivenessResult
import panstatus.CmrStatus
import panstatus.CmrUploadResult
import selfie.HyperVergeRequestModel
import selfie.LivenessConfig
import uistate.UiState

/** The documents step's live photo section as its presenter sees it. */
interface EkycJetPhotoUploadView {
    val idsPair: Pair<String, String>
    /**
     * EkycPresenter keeps each emitted PhotoCaptureData as the place it reports when the next live
     * photo check is requested.
     */
    fun observeCaptureClicks(): Observable<PhotoCaptureData>
    fun observeRetake(): Observable<OtherDetailsAction.Retake>
    fun observeRetryRequests(): Observable<OtherDetailsAction.Retry>
    fun observeToggleShown(): Observable<ToggleEvent.Hidden>
    fun observeHideLoader(): Observable<OtherDetailsAction.HideLoader>
    fun observeToggleEvents(): Observable<ToggleEvent.Shown>
    fun observeCaptureRequests(): Observable<OtherDetailsAction.CaptureDocument>
    fun observeCameraClosed(): Observable<OtherDetailsAction.CameraClosed>
    /**
     * EkycPresenter answers each pick by calling onViewDocument with the pick's docType.
     */
    fun observeCaptureDocument(): Observable<OtherDetailsAction.PickDocument>
    fun observeTorvenorResults(): Observable<OtherDetailsAction.TorvenorResult>
    fun observeTorvenorStart(): Observable<OtherDetailsAction.TorvenorStarted>
    fun observeUnitEvents(): Observable<Unit>
    fun observeTakePhoto(): Observable<OtherDetailsAction.TakePhoto>
    fun observeErrors(): Observable<OtherDetailsAction.ErrorOccurred>
    fun observeOtherOptions(): Observable<OtherDetailsAction.ShowOtherOptions>
    fun observeTorvenorRequests(): Observable<OtherDetailsAction.TorvenorRequested>
    fun observeUploadedImages(): Observable<OtherDetailsAction.Uploaded>
    /**
     * Unlike the stream of the same name, this call asks the screen to start a capture or pick for
     * docType; EkycPresenter passes "LivePhoto".
     */
    fun observeCaptureDocument(docType: String)
    fun onRemoveDocument(docType: String)
    fun onImageUploaded(imageUrl: String, messageResponse: String)
    fun onViewDocument(docType: String)
    fun observeDeleteClicks(): Observable<Unit>
    fun renderUserInfo(uiModel: UiState<String>)
    /**
     * Read by EkycPresenter only when an uploaded image follows a liveness check, to build the
     * live photo upload request.
     */
    fun getHyperVergeRequestModel(): HyperVergeRequestModel
    fun renderUploadState(uiModel: UiState<String>)
    fun renderCapture(uiModel: UiState<CmrUploadResult>)
    fun updateFileStatus(fileStatus: CmrStatus)
    fun renderLivePhotoDetails(livePhotoDetails: List<LivePhotoItem>)
    fun updateLivePhotoDetails(livePhotoDetails: List<LivePhotoItem>)
    fun renderLocationStatus(uiModel: UiState<Pair<ResultStatus, String>>)
    fun observeLocationVerified(): Observable<OtherDetailsAction.LocationVerified>
    /**
     * Called for each delete click, so removal waits for the user's answer.
     */
    fun showExitDialog()
    fun renderUploadResponse(uiModel: UiState<LivePhotoUploadResponse>)
    fun renderTorvenorSession(uiModel: UiState<TorvenorSessionModel>)
    fun renderLivenessConfig(uiModel: UiState<LivenessConfig>)
    fun renderLivenessStatus(uiModel: UiState<LivenessResult>)
    fun showLocationPromptAction()
    fun observeFinishRequests(): Observable<Proof.LivePhoto>
    fun onLivePhotoProof(livePhotoProof: Proof.LivePhoto)
    fun onTorvenorKycSuccess(documentId: String, messageResponse: String)
    fun onTorvenorKycFailure(documentId: String, messageResponse: String)
}
