/*
 * The presenter reads the form's fields directly and subscribes to its click and event streams,
 * all RxJava 3 Observables.
 */
package openaccount

import io.reactivex.rxjava3.core.Observable
import model.City
import model.ExchangeItem
import model.OpenAccountResponse
import model.ProfileStatus
import uistate.UiState

/** The open-account form as its presenter sees it. */
interface OpenAccountView {
    fun getOpenAccountClicks(): Observable<Unit>
    fun getPartnerCodeClicks(): Observable<Unit>
    fun getTncLabelClicks(): Observable<Unit>
    fun getTncCheckChanges(): Observable<Boolean>
    fun showTncInfo()
    fun showPartnerCodeField()
    /**
     * Gets the profile status paired with the lead built from the form, so that lead can come back
     * in a Success or CodeSubmitted event.
     */
    fun renderAccountState(uiModel: UiState<Pair<ProfileStatus, ExchangeItem>>)
    fun renderCities(uiModel: UiState<List<City>>)
    fun getSuccessEvents(): Observable<OpenAccountEvent.Success>
    fun getCodeSubmitEvents(): Observable<OpenAccountEvent.CodeSubmitted>
    fun renderOpenResult(uiModel: UiState<OpenAccountResponse>)
    fun isTncChecked(): Boolean
    fun getName(): String
    fun getEmail(): String
    fun getMobile(): String
    fun getSelectedCity(): City?
}
