/*
 * Declares the funding step's view contract: event streams the presenter subscribes to, result
 * callbacks taking the UiState of each repository call, and direct reads of the entered amount,
 * its slab and the order details the presenter uses to build its requests.
 */
package addfundui

import brokerage.BrokerageDetails
import brokerage.BrokerageResponse
import brokerage.SkipResponse
import fundmodels.FundTransferResponse
import fundmodels.SchemeDetail
import io.reactivex.Observable
import uistate.UiState

/** The funding step as its presenter drives it. */
interface AddFundView {
    /**
     * Emits Init for reloads and ChipSelected for tapped amounts; the presenter splits them and
     * reloads on anything but ChipSelected.
     */
    fun observeChipSelections(): Observable<AddFundUiEvent.Init>
    fun observeChipsRetries(): Observable<AddFundUiEvent.ChipsRetry>
    fun observeSubmitClicks(): Observable<Unit>
    /**
     * Each emission starts the server check of the value getEnteredAmount returns.
     */
    fun observeAmountErrors(): Observable<AddFundUiEvent.AmountError>
    fun observeFundsLoaded(): Observable<AddFundUiEvent.FundsLoaded>
    fun observeAmountConfirmed(): Observable<AddFundUiEvent.AmountConfirmed>
    fun observeBrokerageRequests(): Observable<AddFundUiEvent.BrokerageRequest>
    fun observeBrokerageSubmits(): Observable<AddFundUiEvent.BrokerageSubmit>
    fun observeMessageLabelClicks(): Observable<Unit>
    fun observeSkipClicks(): Observable<Unit>
    fun observeSkipConfirms(): Observable<AddFundUiEvent.SkipConfirm>
    fun observeProceedClicks(): Observable<Unit>

    fun onFundChipsLoaded(uiModel: UiState<FundTransferResponse>)
    fun onChipsStatusResult(uiModel: UiState<FundTransferResponse>)
    fun onAmountValidated(uiModel: UiState<String>)
    fun onSubmitResult(uiModel: UiState<String>)
    fun onBrokerageResult(uiModel: UiState<BrokerageResponse>)
    fun onSkipResult(uiModel: UiState<SkipResponse>)
    fun onFundDetailsReceived(strResult: String)
    fun onAmountEntered(amount: String)

    /** Shows an empty or zero amount's error, else reports the amount for checking. */
    fun validateAmount()
    fun getEnteredAmount(): Int
    /**
     * The presenter calls this with the entered Int turned to text, and the returned plan's
     * schemeId goes into prepareFund.
     */
    fun findSlabForAmount(amount: String): SchemeDetail
    fun buildBrokerageDetails(): BrokerageDetails
    fun showBrokerageSheet()
}
