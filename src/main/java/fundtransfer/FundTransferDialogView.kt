package fundtransfer

import analytics.AnalyticsEvents
import banner.SellingBanner
import io.reactivex.Observable
import uistate.UiState

/** The add-funds payment dialog as its presenter sees it. */
interface FundTransferDialogView {

    /** Whether the back key closes the dialog. */
    fun isCancelableOnBack(): Boolean

    /** The promotion the page shows once it has loaded. */
    fun setSellingBanner(data: SellingBanner)

    /** The payment page's address (its token in the query) as it loads. */
    fun onUiState(uiModel: UiState<String>)

    /** A further page to open inside the dialog. */
    fun onPaymentUrlState(uiModel: UiState<String>)

    /** The dialog's own events ([AnalyticsEvents.ScreenLoaded] once its views are set up). */
    fun readyEvents(): Observable<AnalyticsEvents>

    /** The page reported the payment's end: [result] "success" or why it failed. */
    fun onFundTransferResult(result: String, amount: String)

    fun cancelClicks(): Observable<Unit>

    /** A page finished loading in the dialog. */
    fun pageFinishedEvents(): Observable<Boolean>

    fun closeDialog()
}
