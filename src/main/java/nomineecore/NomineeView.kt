/*
 * Defines the contract between the older nominee step's presenter and its screen. The screen
 * streams field edits for the three nominee slots and the witness (state, pincode and PAN), remove
 * taps, back and no taps, and events such as prefill, load, submit and reset. The presenter reads
 * the current form through the getters and answers each request with a render call that carries a
 * UiState. Each numbered slot has its own streams and its own render methods, so one slot's
 * results stay apart from another's.
 */
package nomineecore

import drishti.DrishtiEvent
import en.OtherDetailsAction
import io.reactivex.Observable
import uistate.UiState

/** The older nominee step as its presenter sees it: three nominee slots and a witness form, the lead's edits and taps, and the results shown. */
interface NomineeView {
    /**
     * There is one stream per slot, so edits to one slot never arrive mixed with another slot's.
     */
    fun nomineeOneStateChanges(): Observable<String>
    fun nomineeTwoStateChanges(): Observable<String>
    fun nomineeThreeStateChanges(): Observable<String>
    /**
     * Pincode edits come for each slot and for the witness, and each has a matching render method,
     * from renderPostcodeOne to renderPostcodeWitness.
     */
    fun nomineeOnePincodeChanges(): Observable<String>
    fun nomineeTwoPincodeChanges(): Observable<String>
    fun nomineeThreePincodeChanges(): Observable<String>
    fun witnessPincodeChanges(): Observable<String>
    fun nomineeOnePanChanges(): Observable<String>
    fun nomineeTwoPanChanges(): Observable<String>
    fun nomineeThreePanChanges(): Observable<String>
    fun witnessPanChanges(): Observable<String>
    /**
     * Remove taps carry a String for each slot rather than Unit.
     */
    fun removeNomineeOneClicks(): Observable<String>
    fun removeNomineeTwoClicks(): Observable<String>
    fun removeNomineeThreeClicks(): Observable<String>
    fun backClicks(): Observable<String>
    fun noClicks(): Observable<Unit>

    fun resetEvents(): Observable<OtherDetailsAction.Reset>
    fun uploadEvents(): Observable<OtherDetailsAction.Upload>
    fun deleteEvents(): Observable<OtherDetailsAction.DeleteNominee>
    fun prefillEvents(): Observable<NomineeEvent.Prefill>
    fun clearEvents(): Observable<NomineeEvent.Clear>
    fun loadedEvents(): Observable<NomineeEvent.Loaded>
    fun masterDataLoadedEvents(): Observable<NomineeEvent.MasterDataLoaded>
    fun submitEvents(): Observable<NomineeEvent.Submit>
    fun drishtiEvents(): Observable<DrishtiEvent.Timeout>

    /**
     * These are synchronous reads of the form at the moment the presenter asks, unlike the streams
     * above.
     */
    fun getStateCodeOne(): String
    fun getStateCodeTwo(): String
    fun getStateCodeThree(): String
    fun getApplicantName(): String
    fun getNomineeType(): String
    /**
     * Builds the request from the slots still kept, in slot order, together with the witness form.
     */
    fun getNomineeRequest(): NomineeRequest

    fun onDeleteAllNominees()
    fun onDeleteNominee(nomineeToDelete: String)
    fun resetDeleteIndex()

    /**
     * Every result comes back wrapped in UiState, so each render method must handle loading and
     * error as well as success.
     */
    fun renderDeleteResult(uiModel: UiState<String>)
    fun renderSubmitResult(uiModel: UiState<String>)
    fun renderCitiesOne(uiModel: UiState<CityListResponse>)
    fun renderCitiesTwo(uiModel: UiState<CityListResponse>)
    fun renderCitiesThree(uiModel: UiState<CityListResponse>)
    fun renderStates(uiModel: UiState<NomineeDetailsResponse>)
    fun renderNavigation(uiModel: UiState<Pair<String, Boolean>>)
    fun renderResetResult(uiModel: UiState<String>)
    fun renderPrefillResult(uiModel: UiState<String>)
    fun renderDeleteResponse(uiModel: UiState<DeleteResponse>)
    fun renderPostcodeOne(uiModel: UiState<PostcodeResponse>)
    fun renderPostcodeTwo(uiModel: UiState<PostcodeResponse>)
    fun renderPostcodeThree(uiModel: UiState<PostcodeResponse>)
    fun renderPostcodeWitness(uiModel: UiState<PostcodeResponse>)
    fun renderDropdownData(uiModel: UiState<DropdownData>)
}
