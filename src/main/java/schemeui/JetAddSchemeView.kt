/*
 * Defines the contract between the funding-with-plans screen and SchemePresenter. The screen
 * exposes its user actions as Observables, and the presenter subscribes to them and turns each
 * into a repository call. It hands the outcome back through the on... callbacks, wrapped in
 * UiState. The getters are read at the moment a request is built, so they must reflect the current
 * form fields. Plain command methods let the presenter drive sheets, dialogs and field visibility
 * without passing data.
 */
package schemeui

import en.OtherDetailsAction
import io.reactivex.Observable
import panflow.DobEvent
import panstatus.CmrUploadResult
import payment.JetFundTransferView
import payment.SchemeItem
import payment.SubBrokerItem
import payment.TraderItem
import schemeapi.AddSchemeRequest
import schemeapi.SchemeSelection
import schemeapi.SchemeSubmitResult
import schemebrokerage.BrokerageSheetData
import uistate.UiState

/** The funding step with plans, as its presenter drives it. */
interface JetAddSchemeView {
    /**
     * Typed action streams; the presenter reads fields off the emitted SchemeAction, such as the
     * amount and dpTariff of SubmitCheque.
     */
    fun observeInit(): Observable<SchemeAction.Init>
    fun observeDpChange(): Observable<SchemeAction.DpChange>
    fun observeAmountChanged(): Observable<SchemeAction.AmountChanged>
    fun observeBrokerage(): Observable<SchemeAction.BrokerageClick>
    fun observeSubmitCheque(): Observable<SchemeAction.SubmitCheque>
    fun observeBrokerSelected(): Observable<SchemeAction.BrokerSelected>
    fun observeSubmitOnline(): Observable<SchemeAction.SubmitOnline>
    fun observeApprovalResult(): Observable<SchemeAction.ChequeApproved>
    fun observeChequeSubmit(): Observable<SchemeAction.ChequeSubmit>
    fun observeRetake(): Observable<SchemeAction.Retake>
    fun observePaymentRetry(): Observable<SchemeAction.PaymentRetry>
    fun observeAccountInfoLoaded(): Observable<SchemeAction.AccountInfoLoaded>
    fun observeFetchRequest(): Observable<SchemeAction.DocsUploaded>
    fun observeNoPaymentAction(): Observable<SchemeAction.NoPayment>
    fun observeOnlineClick(): Observable<SchemeAction.OnlineClick>
    fun observeSchemeSelect(): Observable<SchemeAction.SchemeSelect>
    fun getUploadEvents(): Observable<OtherDetailsAction.Upload>
    /**
     * observeUploadDelete and observeUploadSheetDone both only feed their event's dob into setDob,
     * while observeDobCancel closes the sheet.
     */
    fun observeUploadDelete(): Observable<DobEvent.DobCalendarEvent>
    fun observeUploadSheetDone(): Observable<DobEvent.DobPickedEvent>
    fun observeDobCancel(): Observable<DobEvent.DobCancelEvent>

    /**
     * Bare click streams whose values are ignored; each emission triggers a view command or a
     * reload.
     */
    fun getProceedClicks(): Observable<Unit>
    fun viewClicks(): Observable<Unit>
    fun onlineClicks(): Observable<Unit>
    fun observeChequeClicks(): Observable<Unit>
    fun observeBrokerageSkip(): Observable<Unit>
    fun observeBrokerageClick(): Observable<Unit>
    fun observeUploadClicks(): Observable<Unit>
    fun observeDeleteClicks(): Observable<Unit>
    fun observeRetakeClicks(): Observable<Unit>

    /**
     * getSelectedScheme may be null, and the presenter then sends an empty scheme code.
     * getEnteredAmount and getDpTariffText are read when a broker is chosen, because
     * BrokerSelected does not carry them.
     */
    fun getDpTariffText(): String
    fun getEnteredAmount(): String
    fun getAmountText(): String
    fun getSelectedScheme(): SchemeItem?
    fun buildSchemeRequest(): AddSchemeRequest

    /**
     * Results of the repository calls. onBankVerified receives both the cheque plan selection and
     * the broker plan selection, and onBankError receives the cheque record result as well as
     * account load errors.
     */
    fun onPaymentInfoResult(uiModel: UiState<JetFundTransferView>)
    fun onPaymentRetry(uiModel: UiState<JetFundTransferView>)
    fun onBrokerageLoaded(uiModel: UiState<BrokerageSheetData>)
    fun onBrokerageDetails(uiModel: UiState<BrokerageSheetData>)
    fun onMarginLoaded(uiModel: UiState<Pair<List<SubBrokerItem>, List<TraderItem>>>)
    fun onBankVerified(uiModel: UiState<Pair<String, String>>)
    fun onBankError(uiModel: UiState<Pair<String, String>>)
    fun onChequeSubmitted(uiModel: UiState<Pair<String, String>>)
    fun onOnlineAmountResult(uiModel: UiState<Pair<String, String>>)
    fun onApprovalResult(uiModel: UiState<String>)
    fun onApprovalStatus(uiModel: UiState<String>)
    fun onUploadCompleted(uiModel: UiState<String>)
    fun onDocumentDeleted(uiModel: UiState<String>)
    fun onStatusResult(uiModel: UiState<CmrUploadResult>)
    fun onSchemeAdded(uiModel: UiState<SchemeSubmitResult>)
    fun onSchemeDetails(uiModel: UiState<SchemeSelection>)
    fun onSchemeItemsUpdated(data: SchemeAction.DpChange)
    fun setTransactionDetail(strResult: String)

    fun onProceedClicked()
    fun updateOnlineVisibility()
    fun updateChequeFields()
    fun setDob(dob: String)
    fun showUploadSheet()
    fun showExitDialog()
    fun onCloseSheet()
}
