package digitalgold

import io.reactivex.Observable
import uistate.UiState

/** The digital gold page as its presenter and its page's bridge see it. */
interface DigitalGoldView : DigitalGoldEvents {
    fun observeUrlEvents(): Observable<DigitalGoldEvent.OpenUrl>
    fun observeLoginRequests(): Observable<DigitalGoldEvent.Login>
    fun observeFundTransferRequests(): Observable<DigitalGoldEvent.FundTransfer>
    fun observeOpenAccountRequests(): Observable<DigitalGoldEvent.OpenAccount>
    fun renderUiState(uiModel: UiState<String>)
    /** The page asks for one of the app's pages ("Login", "OpenAccount", "FundTransfer"). */
    fun onPageRequested(page: String)
    /** The page asks to be opened afresh. */
    fun reloadPage()
}
