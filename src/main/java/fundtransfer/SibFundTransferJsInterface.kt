package fundtransfer

import android.webkit.JavascriptInterface

/** What the partner bank's transfer page calls on the dialog (as `InvestorApp.<name>(…)`). */
class SibFundTransferJsInterface(private val view: SibFundTransferView) {

    /** The transfer ended: [message] is "success" or why it failed. */
    @JavascriptInterface
    fun paymentResult(message: String) = view.onFundTransferResult(message)
}
