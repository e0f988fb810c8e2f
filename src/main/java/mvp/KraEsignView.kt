/*
 * Declares the e-sign page's event streams, and the checkbox and terms state the presenter reads
 * when a request is made. It also declares the render callbacks that take each repository call's
 * UiState.
 */
package mvp

import com.calrirex.jetrevamp.kraesign.OtpResult
import event.ScreenEvent
import event.SignEvent
import io.reactivex.Observable
import model.EsignVisibility
import model.JetFundTransferView
import model.SignTypeState
import model.UiEvent
import uistate.UiState

/** The e-sign step as its presenter sees it. */
interface KraEsignView {
    /** Each offline click carries whether the offline info was already fetched. */
    fun offlineCheckboxClicks(): Observable<Boolean>
    /**
     * Carries the same flag as the checkbox clicks. True reuses the kept form address without a
     * request.
     */
    fun offlineLayoutClicks(): Observable<Boolean>
    fun pdfClicks(): Observable<Unit>
    fun isOtpChecked(): Boolean
    /**
     * Read by mode() only when OTP is not checked, so OTP wins when both are checked.
     */
    fun isOfflineChecked(): Boolean
    /**
     * Read when an OTP signing starts and sent with it.
     */
    fun isTermsAccepted(): Boolean

    /**
     * Each Loaded event fetches both the sign options and the sign type again.
     */
    fun observeTermsEvents(): Observable<ScreenEvent.Loaded>
    fun observeOtpEvents(): Observable<ScreenEvent.OtpRequested>
    fun observeDialogEvents(): Observable<ScreenEvent.DialogRequested>
    /**
     * Submits the chosen mode; a success opens the page the server names.
     */
    fun observeEmudhraEvents(): Observable<ScreenEvent.EmudhraDismissed>
    fun observeSignedSuccess(): Observable<SignEvent.Signed>
    fun observeEsignEvents(): Observable<SignEvent.EsignStart>
    fun observeTorvenorSuccess(): Observable<SignEvent.TorvenorStart>
    fun observeTorvenorResult(): Observable<SignEvent.TorvenorResult>

    fun renderEmudhraInfo(uiModel: UiState<Boolean>)
    fun renderDocumentState(uiModel: UiState<JetFundTransferView>)
    fun renderOtpDetails(uiModel: UiState<OtpResult>)
    fun renderSignTypeState(uiModel: UiState<SignTypeState>)
    fun renderSignState(uiModel: UiState<UiEvent>)
    fun renderOtpResult(uiModel: UiState<String>)
    fun renderOtpState(uiModel: UiState<EsignVisibility>)
    fun renderError(uiModel: UiState<String>)
    /**
     * Gets each state of the offline choice request.
     */
    fun markDialogShown(uiModel: UiState<Pair<String, String>>)
    /**
     * Gets the server's answer to the Torvenor signing result.
     */
    fun onDocumentSigned(uiModel: UiState<String>)
}
