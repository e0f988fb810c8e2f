/*
 * Gives the presenter streams of taps and typing, getters it reads at the moment of a click, and
 * render calls that take the UiState of its loads.
 */
package purchaseflow

import bank.BankItem
import bankdata.BankState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import purchasedata.PurchaseData
import rm.RmDetails
import uistate.UiState

/** The lumpsum form as its presenter sees it. */
interface PurchaseView {

    /**
     * The presenter merges this with retryClicks, and each emission reloads only the ledger funds.
     */
    fun refreshSignals(): Observable<Unit>

    fun bankSelectedEvents(): Observable<BankItem.Selected>

    fun bankSelectionSubject(): PublishSubject<BankItem>

    fun chipSelectionStream(): Observable<Int>

    fun investmentAmountText(): String

    fun onChipAmountAdded(amount: Int)

    /**
     * Receives the typed text after the presenter has removed its commas.
     */
    fun onAmountChanged(amount: String)

    fun renderAvailableFunds(uiModel: UiState<Double>)

    fun efficiencyLumpsumClicks(): Observable<Unit>

    fun addClicks(): Observable<Unit>

    fun retryClicks(): Observable<Unit>

    fun paymentModeInfoClicks(): Observable<Unit>

    fun lumpsumButtonClicks(): Observable<Unit>

    fun otherDetailsToggles(): Observable<Boolean>

    fun amountChanges(): Observable<CharSequence>

    /**
     * Compared with PaymentModes.ledger().value; only the ledger mode caps the amount at the
     * ledger funds.
     */
    fun getSelectedPaymentMode(): String

    fun setOtherDetailsVisible(visible: Boolean)

    fun renderBankData(uiModel: UiState<BankState>)

    fun renderAddBank(uiModel: UiState<String>)

    fun renderPurchaseData(uiModel: UiState<PurchaseData>)

    fun renderRmDetails(uiModel: UiState<RmDetails>)

    fun showPaymentModeInfo()

    /**
     * Each code starts a lookup, and a newer code cancels the earlier lookup through switchMap.
     */
    fun rmCodeInputs(): Observable<String>

    fun showSuccessDialog(message: String)

    fun getSchemeName(): String

    /**
     * When this is null, the preview uses getEnteredRmCode and empty ARN, sub-broker and EUIN
     * values.
     */
    fun getSelectedRm(): RmDetails?

    fun getEnteredRmCode(): String

    /**
     * May contain commas, which the presenter strips before it checks and parses the amount.
     */
    fun getAmountInput(): String

    fun orderTypeValue(): String

    fun getLumpsumAmountTag(): String

    /** Tells the customer why the form can't go on. */
    fun showMessage(message: String)
}
