package payin

import banner.SellingBanner
import io.reactivex.Observable
import uistate.UiState

/** The add-funds web page as its presenter and its page's bridge see it. */
interface FundTransferView {

    /** What the page and its dialogs ask for. */
    sealed class Event {
        /** Open the promotion's address in the page. */
        data class Proceed(val link: String) : Event()

        /** The page's payment ended with [msg] ("success" or another word) for [amount]. */
        data class PaymentResult(val msg: String, val amount: String) : Event()

        /** Mark the promotion [banner] as taken up. */
        data class SellingBannerRequest(val banner: SellingBanner) : Event()
    }

    fun onUiState(uiModel: UiState<String>)
    fun onPaymentUrlState(uiModel: UiState<String>)
    fun onBannerState(uiModel: UiState<String>)
    fun showSuccessDialog()
    fun setSellingBanner(data: SellingBanner)
    fun loadSellingBanner()
    fun requestSellingBanner()

    fun onProceed()
    fun onPaymentResult(msg: String, amount: String)

    fun pageFinishedEvents(): Observable<Boolean>
    fun proceedEvents(): Observable<Event.Proceed>
    fun paymentResults(): Observable<Event.PaymentResult>
    fun sellingBannerEvents(): Observable<Event.SellingBannerRequest>
    fun closeEvents(): Observable<Unit>
}
