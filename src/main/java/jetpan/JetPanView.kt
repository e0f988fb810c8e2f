/*
 * Declares what JetPanPresenter reads, listens to and calls on the older PAN page. Getters and
 * Booleans are read at the moment a stream fires, such as panHolderName before a date check and
 * the consent checks before a submit. Each on...Result method receives one repository call's
 * UiState; the remaining methods change the page directly.
 */
package jetpan

import drishti.DrishtiEvent
import en.OtherDetailsAction
import io.reactivex.Observable
import labels.FinancialTypeLabels
import pan.PanDetails
import panstatus.CmrUploadResult
import uistate.UiState

/** The older PAN step as its presenter sees it: the typed PAN and date of birth, the lead's taps and events, and the results shown. */
interface JetPanView {
    val userName: String
    /**
     * An empty name blocks the date check, and a non-empty one makes a short PAN reset the PAN
     * state.
     */
    val panHolderName: String

    fun isDocumentRequired(): Boolean
    fun observeResetEvents(): Observable<OtherDetailsAction.ResetRequested>
    fun observeSubmitClicks(): Observable<OtherDetailsAction.Uploaded>
    fun observeRetryEvents(): Observable<OtherDetailsAction.RetryClicked>
    /**
     * Each event removes the PAN copy from the page and deletes it at the server.
     */
    fun observeCancelEvents(): Observable<OtherDetailsAction.Pan>
    fun observeKraEvents(): Observable<OtherDetailsAction.KraEvent>
    fun observeStepEvents(): Observable<OtherDetailsAction.StepEvent>
    fun observeDrishtiEvents(): Observable<DrishtiEvent.Timeout>
    fun observeSubmitRequests(): Observable<FinancialTypeLabels.SubmitRequested>
    fun observeAadharSeedEvents(): Observable<FinancialTypeLabels.Selected>

    fun isConsentChecked(): Boolean
    fun isKraConsentChecked(): Boolean
    fun isConsentVisible(): Boolean
    fun isKraConsentVisible(): Boolean
    fun markKraConsented()

    fun dobTextChanges(): Observable<String>
    fun panTextChanges(): Observable<String>
    /**
     * The presenter ignores the emitted text and treats the tap as a plain proceed.
     */
    fun verifyClicks(): Observable<String>
    fun backClicks(): Observable<String>
    fun forwardClicks(): Observable<Unit>
    fun kraConsentClicks(): Observable<Unit>
    fun wrongPanClicks(): Observable<Unit>
    fun uploadClicks(): Observable<Unit>
    fun viewPanClicks(): Observable<Unit>
    fun deleteClicks(): Observable<Unit>
    fun cancelPanClicks(): Observable<Unit>
    fun kraAddressClicks(): Observable<Unit>

    fun onPanStatusResult(uiModel: UiState<PanStatus>)
    fun onPanVerifyResult(uiModel: UiState<PanVerifyResult>)
    fun onPageNavigationResult(uiModel: UiState<Pair<String, Boolean>>)
    fun onPanFetchResult(uiModel: UiState<String>)
    fun onPanResetResult(uiModel: UiState<String>)
    fun onPanDeleteResult(uiModel: UiState<String>)
    fun onStatusChanged(uiModel: UiState<CmrUploadResult>)
    fun onPanSubmitResult(uiModel: UiState<PanDetails>)

    fun resetPanState()
    fun showExitDialog()
    fun showKraAddressDialog()
    fun closeScreen()
    fun selectDocument(docType: String)
    fun uploadDocument(docType: String)
    fun removeDocument(docType: String)
    fun highlightUploadButton()
    fun resetForm()
    fun remarkText(): String
    fun hideVerifyButton()
}
