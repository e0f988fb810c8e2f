/*
 * Supplies the form's current values as properties, which MandatePresenter reads at click time.
 * Also supplies the click and dialog streams the presenter reacts to.
 */
package presentation

import bankinfo.MandateBankInfo
import io.reactivex.Observable
import orders.OrderItem
import uistate.UiState

/** The mandate form as its [MandatePresenter] sees it. */
interface MandateView {
    fun observeEcsMandateClicks(): Observable<Unit>
    fun observeAddHolderClicks(): Observable<Unit>
    /**
     * The presenter ignores this index and reads selectedBank instead.
     */
    fun observeBankSelection(): Observable<Int>
    fun observeCreateButtonClicks(): Observable<Unit>
    fun observeHolderConfirms(): Observable<MandateAction.HolderConfirmed>
    fun observeCreateActions(): Observable<MandateAction.Create>
    val selectedBank: OrderItem?
    /** 1 for an electronic mandate, 0 for a physical one. */
    val paymentModeIndex: Int
    /**
     * The presenter passes holderName as the first holder, then firstHolderName, then
     * secondHolderName.
     */
    val firstHolderName: String
    val secondHolderName: String
    val holderName: String
    val amount: Int
    fun renderBankState(uiModel: UiState<MandateBankInfo>)
    fun renderConfirmationState(uiModel: UiState<String>)
    fun showHolderNameConfirmation(output: HolderNameResult)
    fun toggleDetailsVisibility()
    fun fillBankDetails(bankDetails: OrderItem)
    fun toggleHolderFields()
}
