/*
 * Connects the offline redemption form to its driver. Input arrives as Observables: AMC and scheme
 * picks, the other-details toggle, submit and the typed RM code. Each load returns through a
 * render method as a UiState, and current picks and text are read through getters.
 */
package redeem

import amc.AmcItem
import amclist.AmcListResponse
import com.calrirex.mobile.mutualfund.transactions.RedeemBundleInput
import io.reactivex.Observable
import rm.RmDetails
import scheme.SchemeOption
import scheme.SwpFormData
import uistate.UiState

/** The offline redemption form as its presenter sees it: its inputs and what it shows. */
interface PagerBinding {
    fun observeAmcSelection(): Observable<Int>
    fun observeSchemeSelection(): Observable<Int>
    fun observeOtherDetailsVisible(): Observable<Boolean>
    fun setOtherDetailsVisible(isVisible: Boolean)
    fun observeSubmitClicks(): Observable<Unit>
    fun observeRmCodeInput(): Observable<String>
    fun renderAmcList(uiModel: UiState<AmcListResponse>)
    fun renderRmDetailsState(uiModel: UiState<RmDetails>)
    fun renderSchemeList(uiModel: UiState<List<SchemeOption>>)
    fun renderSchemeDetails(uiModel: UiState<SwpFormData>)
    fun renderRedeemState(uiModel: UiState<RedeemBundleInput>)
    /**
     * Nullable because no AMC may be picked yet. The scheme and RM getters are nullable too, while
     * the folio and units getters always return a String.
     */
    fun getSelectedAmc(): AmcItem?
    fun getSelectedScheme(): SchemeOption?
    fun getSelectedRm(): RmDetails?
    fun getEnteredRmCode(): String?
    fun getFolioNumber(): String
    fun getUnits(): String
    fun showMessage(message: String)
}
