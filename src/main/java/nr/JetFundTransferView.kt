package nr

import io.reactivex.Observable
import transfer.FundTransferEvent
import uistate.UiState

/** The older funding step, as its presenter drives it. */
interface JetFundTransferView {
    fun observeInitEvents(): Observable<FundTransferEvent.ScreenInit>
    fun observeNextClicks(): Observable<Unit>
    fun observeProceedClicks(): Observable<FundTransferEvent.ProceedClicked>
    fun observeSuccessEvents(): Observable<FundTransferEvent.PaymentSuccess>
    fun observeAddFundClicks(): Observable<Unit>
    fun observeDialogDismissed(): Observable<FundTransferEvent.DialogDismissed>
    fun observeOfferDialogRequests(): Observable<FundTransferEvent.OfferDialogData>
    fun observeStatusRefresh(): Observable<FundTransferEvent.StatusRefresh>
    fun observeSkipClicks(): Observable<Unit>
    fun observeSkipEvents(): Observable<FundTransferEvent.SkipClicked>
    fun observeViewSchemeDetails(): Observable<Unit>
    fun observeAmountEntered(): Observable<FundTransferEvent.AmountEntered>

    /** The step before this one, read at click time. */
    fun observeArrowBackClicks(): Observable<String>
    fun observeArrowForwardClicks(): Observable<Unit>

    /** Shows an empty or zero amount's error, else opens the scheme sheet of the amount's plan. */
    fun validateAmount()
    fun getAmountValue(): Int
    fun findSchemeForAmount(amount: String): SchemeDetail
    fun getNextPage(): String

    fun showSchemeList(uiModel: UiState<FundTransferResponse>)
    fun showTransferResponse(uiModel: UiState<FundTransferResponse>)
    fun showStatusMessage(uiModel: UiState<String>)

    /** The header's title and whether the forward arrow shows. */
    fun showHeaderDetails(uiModel: UiState<Pair<String, Boolean>>)

    /** The server's check of the amount: "1" accepts it. */
    fun showHeaderTitle(uiModel: UiState<String>)
    fun showSchemeDetailsDialog(data: FundTransferEvent.OfferDialogData)
    fun setPrefilledAmount(data: FundTransferEvent.DialogDismissed)
}
