/*
 * Declares the profile page's side of its presenter: click and toggle streams go out, and render,
 * dial and section visibility setters come back in. Each observe…Visible stream pairs with the
 * setter of the same name.
 */
package bf0

import io.reactivex.Observable
import uistate.UiState
import yz.FundTransferResponse

/** The profile page as its presenter drives it. */
interface ProfileView {
    fun render(uiModel: UiState<FundTransferResponse>)
    /**
     * Receives the number from observeAdviserMobileClicks as it is given.
     */
    fun dialNumber(mNumber: String)
    fun observeAdviserMobileClicks(): Observable<String>
    fun observeAdviserDetailsVisible(): Observable<Boolean>
    fun setAdviserDetailsVisible(visible: Boolean)
    fun observePersonalDetailsVisible(): Observable<Boolean>
    fun setPersonalDetailsVisible(visible: Boolean)
    fun observeTradingDetailsVisible(): Observable<Boolean>
    fun setTradingDetailsVisible(visible: Boolean)
    fun observeKycDetailsClicks(): Observable<Unit>
    fun observeInvestorCharterClicks(): Observable<Unit>
    fun observeChangePasswordClicks(): Observable<Unit>
    /**
     * The presenter acts only when this emits true.
     */
    fun observeOptionTradingClicks(): Observable<Boolean>
    fun observeSettingsClicks(): Observable<Unit>
    fun observeEditClicks(): Observable<String>
}
