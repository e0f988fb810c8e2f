package fundtransfer

import android.webkit.JavascriptInterface

/** What the add-funds page calls on the dialog (as `InvestorApp.<name>(…)`). */
class JavascriptBridge(private val view: FundTransferDialogView) {

    /** The payment ended: [message] is "success" or why it failed, [amount] what was paid. */
    @JavascriptInterface
    fun paymentResult(message: String, amount: String) = view.onFundTransferResult(message, amount)
}
