/*
 * Declares the streams the documents-step presenter listens to and the render calls it answers
 * with, each render taking a UiState built by RxSchedulers.toUiState.
 */
package it

import aadhaar.AadharEvent
import cs.PanVerification
import cs.TorvenorSessionModel
import io.reactivex.Observable
import kt.DocumentsState
import panstatus.AadhaarVerification
import uistate.UiState
import zq.ContentResult
import zq.OtherDetailsData

/** The documents step as its presenter sees it. */
interface JetFundTransferView {
    fun getUserIdentity(): Pair<String, String>
    fun observeProceedEvents(): Observable<ToggleEvent.Proceed>
    fun observeDismissEvents(): Observable<ToggleEvent.Dismiss>
    fun observeCheckedToggles(): Observable<ToggleEvent.CheckedToggle>
    /**
     * The presenter keeps only SubmitOtherDetails from this stream, saves its form and answers
     * with renderOtherDetails.
     */
    fun observeSubmitEvents(): Observable<ToggleEvent.Submit>
    fun observeConsent(): Observable<AadharEvent.ConsentEvent>
    fun observeProceedClicks(): Observable<Unit>
    fun currentPanStatus(): PanVerification
    fun currentKycStatus(): AadhaarVerification
    fun currentTorvenorStatus(): String
    fun setTorvenorStatus(status: String)
    fun onTorvenorKycSuccess(documentId: String, messageResponse: String)
    fun onTorvenorKycFailure(documentId: String, messageResponse: String)
    fun observeCompleteEvents(): Observable<AadharEvent.CompleteEvent>
    fun observeDocumentIndex(): Observable<AadharEvent.DocumentIndexEvent>
    /**
     * Receives the submitDocuments answer after each Proceed event.
     */
    fun renderDocuments(uiModel: UiState<List<OtherDetailsData>>)
    /**
     * These three renders get the same documents load, and the trigger decides which one is
     * called: the first load goes to renderVerificationState, proceed clicks go to
     * renderPhotoState, and complete events go to renderFlowState.
     */
    fun renderPhotoState(uiModel: UiState<DocumentsState>)
    fun renderFlowState(uiModel: UiState<DocumentsState>)
    fun renderVerificationState(uiModel: UiState<DocumentsState>)
    fun renderOtherDetails(uiModel: UiState<ContentResult>)
    fun renderTorvenorSession(uiModel: UiState<TorvenorSessionModel>)
    fun observeOtherDetailsSave(): Observable<en.OtherDetailsAction.Save>
    fun observeOtherDetailsCancel(): Observable<en.OtherDetailsAction.Cancel>
    fun onDocumentSubmitted(uiModel: UiState<String>)
    fun setConsentGiven(isConset: Boolean)
}
