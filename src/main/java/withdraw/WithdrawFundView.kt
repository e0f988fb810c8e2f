/*
 * Exposes the page's inputs as streams and current values. It has one render method for each
 * call's UiState, which the presenter drives.
 */
package withdraw

import domain.BankDetails
import domain.DetailsResponse
import domain.FundTransferResponse
import domain.OtpResult
import io.reactivex.rxjava3.core.Observable
import uistate.UiState

/** The withdraw page as its presenter sees it. */
interface WithdrawFundView {
    val submitClicks: Observable<Unit>
    val otpEvents: Observable<SubmitOtp>
    val actionEvents: Observable<ResendOtp>
    /**
     * Read at each submit click as raw text, which the presenter parses, treating unparsable text
     * as 0.
     */
    val enteredAmountStr: String
    val selectedBankDetails: BankDetails
    fun renderDetailsState(uiModel: UiState<DetailsResponse>)
    fun renderBalanceState(uiModel: UiState<FundTransferResponse>)
    fun renderOtpState(uiModel: UiState<OtpResult>)
    fun renderSubmitState(uiModel: UiState<OtpResult>)
}
