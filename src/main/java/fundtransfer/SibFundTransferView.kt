package fundtransfer

import analytics.AnalyticsEvents
import io.reactivex.Observable
import uistate.UiState

/** The fund transfer dialog of a partner bank's customer, as its presenter sees it. */
interface SibFundTransferView {

    /** Whether a touch outside closes the dialog. */
    fun isCancelableOnTouchOutside(): Boolean

    /** The page reported the transfer's end: "success" or why it failed. */
    fun onFundTransferResult(message: String)

    /** The transfer page's address and the user's page token, as they load. */
    fun showUiState(uiModel: UiState<Pair<String, String>>)

    fun cancelButtonClicks(): Observable<Unit>

    fun dismissDialog()

    /** The dialog's own events ([AnalyticsEvents.ScreenLoaded] once its views are set up). */
    fun getViewEvents(): Observable<AnalyticsEvents>
}
