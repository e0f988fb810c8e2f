/*
 * Declares the Aadhaar section's event streams and render callbacks. AadharPresenter subscribes to
 * the streams in attach and sends results back through the on… and show… methods. A delete or
 * upload result comes back as a UiState paired with the card's DocumentType.
 */
package hs

import aadhaar.AadharEvent
import cs.DocumentDetails
import cs.DocumentType
import cs.UploadResult
import io.reactivex.Observable
import panstatus.CmrUploadResult
import uistate.UiState
import zq.DocumentItem

/** The documents step's Aadhaar section as its presenter sees it. */
interface AadharView {
    /**
     * The presenter drops the first value and calls validateAadhaarNumber on each later one.
     */
    fun observeSubmitEvents(): Observable<String>
    /**
     * Receives only the error when the document load fails; a successful load goes to
     * onDocumentList.
     */
    fun onDocumentUiModel(uiModel: UiState<String>)
    fun observeAadhaarSubmitClicks(): Observable<Unit>
    /**
     * Each event's documents go straight to showDocumentList, with no server call.
     */
    fun observeFrontEvents(): Observable<AadharEvent.PanEvent>
    fun observeFrontUploadRequests(): Observable<AadharEvent.AadhaarDeleteEvent>
    /**
     * Each event's requestId fetches the DigiLocker result for onUploadResultUiModel; a newer
     * event cancels a pending fetch (switchMap).
     */
    fun observeBackUploadRequests(): Observable<AadharEvent.BackDeleteEvent>
    /**
     * Each event starts DigiLocker; its state goes to onDocumentDetailsUiModel.
     */
    fun observeBackDeleteRequests(): Observable<AadharEvent.PanUploadEvent>
    /**
     * Each event's documentId and message check the KYC result; a success state also reloads the
     * document list.
     */
    fun observeRetakeRequests(): Observable<AadharEvent.BackUploadEvent>
    fun observeAadhaarSubmits(): Observable<AadharEvent.CompleteEvent>
    fun observeSubmitClicks(): Observable<AadharEvent.SubmitEvent>
    fun observeConsentYes(): Observable<AadharEvent.ConsentYesEvent>
    fun observeRejectEvents(): Observable<AadharEvent.ConsentRejectedEvent>
    /** A copy picked in the upload sheet, to be uploaded. */
    fun observeCopyPicks(): Observable<AadharEvent.NextStepEvent>
    fun onVerificationUiModel(uiModel: UiState<String>)
    /**
     * Called with AADHAR, AADHAARBACK or PAN for the matching retake click.
     */
    fun onDocumentTypeSelected(uiModel: DocumentType)
    fun onPanVerifiedClicks(uiModel: UiState<String>)
    fun panRetakeClicks(): Observable<Unit>
    /**
     * Uploads run one at a time (concatMap), so states arrive in the order the copies were picked.
     */
    fun onDocumentStatusUiModel(uiModel: UiState<out Pair<CmrUploadResult, DocumentType>>)
    fun backDeleteClicks(): Observable<Unit>
    fun backRetakeClicks(): Observable<Unit>
    fun frontVerifiedClicks(): Observable<Unit>
    fun backVerifiedClicks(): Observable<Unit>
    fun frontRetakeClicks(): Observable<Unit>
    fun onDeleteClicks(): Observable<Unit>
    fun onPanDeleteClicks(): Observable<Unit>
    fun onPanConsentClicks(): Observable<Unit>
    /**
     * The pair's first value is the delete call's result; deletes also run one at a time.
     */
    fun onDocumentFetched(uiModel: UiState<out Pair<String, DocumentType>>)
    fun onDocumentDetailsUiModel(uiModel: UiState<DocumentDetails>)
    fun onConsentUiModel(uiModel: UiState<String>)
    fun onUploadResultUiModel(uiModel: UiState<UploadResult>)
    fun onDocumentList(list: List<DocumentItem>)
    fun showDocumentList(list: List<DocumentItem>)
    fun getUserIdentity(): Pair<String, String>
    fun getMaskedAadhaar(): String
    fun validateAadhaarNumber()
    fun onAadhaarUiModelUpdated(uiModel: UiState<String>)
}
