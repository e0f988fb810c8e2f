/*
 * Declares the bank step's view side. The presenter subscribes to the observe streams and runs
 * repository calls on them. It hands each UiState back to the matching result method, and the
 * build methods read the form when a request goes out.
 */
package bankmodel

import io.reactivex.Observable
import panstatus.CmrUploadResult
import uistate.UiState

/** The bank step as its presenter drives it: the lead's actions come out as streams, the server's answers go in. */
interface JetFundTransferView {
    /**
     * Gets the bank's answer to verifyBank, sent after each ValidateIfsc event; a new event drops
     * the pending answer, because the call sits in a switchMap.
     */
    fun onBankVerifyResult(uiModel: UiState<BankVerifyResponse>)
    fun onBankLinkResult(uiModel: UiState<String>)
    /**
     * Called when the PAN view is tapped or BankEdit is posted.
     */
    fun resetBankForm()
    fun onBankNameResult(uiModel: UiState<out List<BankNameResponse>>)
    fun onBankNameListResult(uiModel: UiState<out List<BankNameResponse>>)
    fun onBankStatusResult(uiModel: UiState<CmrUploadResult>)
    /**
     * Gets the saved bank, read again after a VerifiedEvent.
     */
    fun onBankAccountVerified(uiModel: UiState<BankDetailsResponse>)
    fun onSavedBankResult(uiModel: UiState<BankDetailsResponse>)
    fun onBankAccountListResult(uiModel: UiState<BankAccountListResponse>)
    /**
     * Gets the next page name from submitBank; on success the presenter opens that page right
     * after this call.
     */
    fun onBankDetailsResult(uiModel: UiState<String>)
    fun onBankDeleteResult(uiModel: UiState<BankValidateResponse>)
    fun onUploadStatusResult(uiModel: UiState<BankUploadResponse>)
    fun onBankListResult(uiModel: UiState<BankListResponse>)
    /**
     * Called only for an IFSC of exactly 11 characters, looked up in upper case; typing on drops
     * the previous lookup.
     */
    fun onIfscDetailsResult(uiModel: UiState<IfscListResponse>)
    fun onYesBankAccountSelected(objYesJetBankAccountList: YesBankAccount)
    /**
     * After a link: on success isLinked is true, with the server's isVerified and message; on
     * error both flags are false and the message is the error's message or empty.
     */
    fun onVerificationStatus(isSuccess: Boolean, isLinked: Boolean, message: String)
    fun closeBankSelection()
    fun clearIfscError()
    fun clearAccountNumberError()
    fun showSearchIfscSheet()
    fun showUploadProofSheet()
    fun validateAndSubmit()
    fun onRefresh()
    fun observeProceedClicks(): Observable<Unit>
    fun observeBackEvents(): Observable<UiEvent.Back>
    fun observeSelectBankEvents(): Observable<UiEvent.SelectBank>
    fun observeIfscSearchEvents(): Observable<UiEvent.IfscSearch>
    fun observeBankSelectedEvents(): Observable<UiEvent.BankSelected>
    fun observeBankChosenEvents(): Observable<UiEvent.BankChosen>
    fun observeAddAnotherAccountClicks(): Observable<Unit>
    fun observeUploadProofTwoClicks(): Observable<Unit>
    fun observeUploadProofClicks(): Observable<Unit>
    fun observeDeleteClicks(): Observable<Unit>
    fun observeIfscSearchClicks(): Observable<Unit>
    fun observeSubmitBankEvents(): Observable<UiEvent.SubmitBank>
    fun observeValidateIfscEvents(): Observable<UiEvent.ValidateIfsc>
    fun observeResultRetryEvents(): Observable<UiEvent.ResultRetry>
    fun observeVerifiedEvents(): Observable<UiEvent.VerifiedEvent>
    fun observeBankEditEvents(): Observable<UiEvent.BankEdit>
    fun observeFetchAccountsEvents(): Observable<UiEvent.FetchAccounts>
    fun observeUploadStatusEvents(): Observable<UiEvent.UploadStatus>
    fun observeSmsConsentConfirmedEvents(): Observable<UiEvent.SmsConsentConfirmed>
    fun observeSearchBankClickEvents(): Observable<UiEvent.SearchBankClick>
    fun observeBankNameChangedEvents(): Observable<UiEvent.BankNameChanged>
    fun observePanChangedEvents(): Observable<UiEvent.PanChanged>
    fun observePanViewClicks(): Observable<Unit>
    /**
     * The presenter skips the first value of this stream and of the IFSC stream, so only later
     * edits clear a field's error.
     */
    fun observeAccountNumberChanges(): Observable<String>
    fun observeIfscCodeChanges(): Observable<String>
    /**
     * Read afresh each time a bank is chosen or a retry or fetch is asked.
     */
    fun buildSearchRequest(): IfscSearchRequest
    fun buildBankRequest(): BankRequest
    fun buildWifiRequest(): WifiRequest
    fun buildTokenRequest(): DeviceTokenRequest
    fun setIfscText(data: IfscSearchData)

    /** The typed IFSC, upper case. */
    fun getAccountNumberUpper(): String

    /** The typed account number. */
    fun getIfscCodeText(): String
    fun getUserId(): String
    fun getUserNameAndEmail(): Pair<String, String>
    fun hasLinkedAccount(): Boolean
}
