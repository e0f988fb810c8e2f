/*
 * Gives the presenter the step's user actions as streams, the values it reads when it submits, and
 * a render method for each result. Getters are read only when a submit starts, not when the
 * streams are bound. Each render method receives the state of one server call.
 */
package aadhar

import cs.ConsentChoice
import cs.DocumentType
import cs.PanVerification
import cs.TorvenorSessionModel
import cs.UploadResult
import drishti.DrishtiEvent
import en.OtherDetailsAction
import io.reactivex.Observable
import panstatus.AadhaarVerification
import panstatus.CmrUploadResult
import response.DocumentItem
import uistate.UiState
import usermanager.EkycUser
import zq.ContentResult
import zq.OtherDetailsData

/** The older Aadhaar step as its presenter sees it. */
interface JetAadharView {
    fun getAadharVerification(): PanVerification
    fun getPanVerification(): AadhaarVerification
    /**
     * Read on each submit; only YES sends consent as true to the server, and any other choice
     * sends false.
     */
    fun getConsentChoice(): ConsentChoice
    /** (userName, userId). */
    fun getUserDetails(): Pair<String, String>
    fun getAadharDocId(): String
    fun getConsentVersion(): String
    fun onCloseRequested()
    /**
     * Proceed, the e-sign click and the forward arrow go on to onProceedClicked only when this is
     * true; otherwise showConsentError is called.
     */
    fun isConsentChecked(): Boolean

    /** The KYC session's outcome as the host posts it. */
    fun observeFrontEvents(): Observable<OtherDetailsAction.TorvenorKycSuccess>
    /**
     * A failed KYC outcome; its document id and message are handed straight back to
     * onTorvenorKycFailure.
     */
    fun observeAadharAnalyticsEvents(): Observable<OtherDetailsAction.TorvenorKycFailure>
    /** The exit dialog's yes on the Aadhaar back, the Aadhaar front and the PAN copy: delete it. */
    fun observeNoEvents(): Observable<OtherDetailsAction.AadharBack>
    /**
     * Each delete answer goes to its own render method: front to renderAadharUploadState, back to
     * renderBackUploadState, PAN to renderPanUploadState.
     */
    fun observeRejectEvents(): Observable<OtherDetailsAction.AadharFront>
    fun observeCancelEvents(): Observable<OtherDetailsAction.Pan>
    /** A copy picked for upload. */
    fun observeNextClicks(): Observable<OtherDetailsAction.Uploaded>
    fun observeYesEvents(): Observable<OtherDetailsAction.Yes>
    fun observeDrishtiEvents(): Observable<DrishtiEvent.Timeout>
    /**
     * Reloads the Aadhaar rows. After two failures in a row, further refreshes are ignored, since
     * only a success resets the count.
     */
    fun observeRefreshEvents(): Observable<OtherDetailsAction.Refresh>
    fun observeRetryClicks(): Observable<OtherDetailsAction.Retry>
    fun observePrevPageName(): Observable<String>
    fun observeProceedEvents(): Observable<OtherDetailsAction.Proceed>
    fun observeTorvenorResultEvents(): Observable<OtherDetailsAction.TorvenorResult>
    fun observeConsentChoice(): Observable<OtherDetailsAction.Choice>
    fun observeConsentEvents(): Observable<OtherDetailsAction.Consent>
    /**
     * Submits the step with location flag "1". A Request submits with its own flag, and either one
     * cancels a submit still running.
     */
    fun observeLocationCheckEvents(): Observable<OtherDetailsAction.LocationCheck>
    fun observeConfirmEvents(): Observable<OtherDetailsAction.Confirm>
    fun observeRequestEvents(): Observable<OtherDetailsAction.Request>
    fun observeStartEvents(): Observable<OtherDetailsAction.Start>
    fun observeOtherDetailsEvents(): Observable<OtherDetailsAction.OtherDetailsSubmitted>
    fun observeLoadedEvents(): Observable<OtherDetailsAction.Loaded>
    /**
     * The first text is skipped and repeats are dropped. Only 12-character texts are checked, and
     * the number is kept only once the check answers.
     */
    fun observeAadharNumberText(): Observable<String>
    fun observeConsentClicks(): Observable<Unit>
    fun observeFrontUploadClicks(): Observable<Unit>
    fun observeViewFrontClicks(): Observable<Unit>
    fun observeDeleteFrontClicks(): Observable<Unit>
    fun observeBackUploadClicks(): Observable<Unit>
    fun observeViewBackClicks(): Observable<Unit>
    fun observeDeleteBackClicks(): Observable<Unit>
    fun observeViewYesClicks(): Observable<Unit>
    fun observeDeleteYesClicks(): Observable<Unit>
    fun observeForwardArrowClicks(): Observable<Unit>
    fun observePanUploadClicks(): Observable<Unit>
    fun observeEsignClicks(): Observable<Unit>
    fun observeViewPanClicks(): Observable<Unit>
    fun observeViewDeletePanClicks(): Observable<Unit>

    fun renderPanFetchState(uiModel: UiState<Pair<String, Boolean>>)
    fun renderDocumentUploadState(uiModel: UiState<String>)
    fun renderAadharUploadState(uiModel: UiState<String>)
    fun renderBackUploadState(uiModel: UiState<String>)
    fun renderPanUploadState(uiModel: UiState<String>)
    fun renderAadharVerifyState(uiModel: UiState<String>)
    fun renderAadharConsentState(uiModel: UiState<UploadResult>)
    /**
     * Picks whose type is not the Aadhaar front, back or PAN id are never uploaded, so the type
     * here is always one of those three.
     */
    fun renderCmrUploadState(uiModel: UiState<Pair<CmrUploadResult, DocumentType>>)
    fun renderPanVerifyState(uiModel: UiState<String>)
    fun renderCompleted(uiModel: UiState<String>)
    fun renderTorvenorSession(uiModel: UiState<TorvenorSessionModel>)
    fun renderCmrResult(uiModel: UiState<ContentResult>)
    fun renderUserDetails(uiModel: UiState<EkycUser>)
    fun renderDocumentList(uiModel: UiState<List<DocumentItem>>)
    fun renderAadharNumberResult(uiModel: UiState<String>)
    fun renderOtherDetails(uiModel: UiState<List<OtherDetailsData>>)

    fun pickDocument(docType: String)
    fun uploadDocument(docType: String)
    fun startDocumentUpload(docType: String)
    fun onProceedClicked()
    fun resetView()
    fun showPanExitDialog()
    fun showAadharFrontExitDialog()
    fun showAadharBackExitDialog()
    fun showConsentError()
    fun onTorvenorKycSuccess(documentId: String, messageResponse: String)
    fun onTorvenorKycFailure(documentId: String, messageResponse: String)
}
