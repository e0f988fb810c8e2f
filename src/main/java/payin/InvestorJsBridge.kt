package payin

import android.webkit.JavascriptInterface

/** What the add-funds page calls on the app (as `InvestorApp.<name>(…)`). */
class InvestorJsBridge(private val view: FundTransferView) {

    /** The payment ended: [message] is "success" or why it failed, [amount] what was paid. */
    @JavascriptInterface
    fun paymentResult(message: String, amount: String) = view.onPaymentResult(message, amount)

    /** The user took up the promotion the page shows. */
    @JavascriptInterface
    fun proceed() = view.onProceed()
}
