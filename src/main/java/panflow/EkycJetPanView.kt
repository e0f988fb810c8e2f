/*
 * The contract between the PAN step's screen and its presenter: the presenter reads the form
 * through the getters, subscribes to the Observable streams for taps and edits, and hands
 * repository results back through the on… callbacks as UiState values.
 */
package panflow

import io.reactivex.Observable
import panapi.ExchangeItem
import panapi.PanFetchResponse
import panapi.PanVerifyResponse
import panstatus.CmrUploadResult
import uistate.UiState

/** The PAN step as its presenter drives it. */
interface EkycJetPanView {
    fun getPanNumber(): String
    fun getUserId(): String
    /**
     * While this is true, the presenter ignores PAN and date edits.
     */
    fun hasPrefilledPan(): Boolean
    fun applyDobMask()
    fun showUploadSheet()
    fun resetPanForm()
    fun onDobSelected(dob: String)
    fun onProceed()
    fun validateDob(input: String)
    fun restoreDob()
    fun enableDobField()
    fun submitPan()
    fun clearPanFields()
    fun proceedClicks(): Observable<Unit>
    fun deleteButtonClicks(): Observable<Unit>
    fun retakeButtonClicks(): Observable<Unit>
    fun verifiedPanClicks(): Observable<Unit>
    fun uploadPanClicks(): Observable<Unit>
    /**
     * The presenter skips this stream's first value and checks a PAN only at 10 characters.
     */
    fun panTextChanges(): Observable<String>
    fun dobTextChanges(): Observable<String>
    fun pickDateEvents(): Observable<DobEvent.PickDateEvent>
    fun continueEvents(): Observable<DobEvent.ContinueEvent>
    fun verifyEvents(): Observable<DobEvent.DobEntered>
    fun seedClickEvents(): Observable<DobEvent.SeedClickEvent>
    /**
     * Each event's uri is uploaded with the current PAN number and the last date typed.
     */
    fun uploadEvents(): Observable<DobEvent.PanUploadEvent>
    fun deleteEvents(): Observable<DobEvent.DeleteEvent>
    fun resetEvents(): Observable<DobEvent.ResetEvent>
    fun dobEditEvents(): Observable<DobEvent.DobCalendarEvent>
    /**
     * Receives the submit result mapped to the next page's name.
     */
    fun showStringState(uiModel: UiState<String>)
    fun onPanValidated(uiModel: UiState<ExchangeItem>)
    fun onPanUploaded(uiModel: UiState<CmrUploadResult>)
    fun onPanDeleted(uiModel: UiState<String>)
    fun onPanVerifyResult(uiModel: UiState<PanVerifyResponse>)
    fun onPanFetched(uiModel: UiState<PanFetchResponse>)
}
