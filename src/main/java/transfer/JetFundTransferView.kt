package transfer

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * The bridge the payment page calls (as "InvestorApp") when the payment ends, with "success" or
 * another status and the amount. Pages call it off the main thread, so the result is passed on
 * there.
 */
class JetFundTransferView(private val section: FundamentalSection) {

    private val main = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun paymentResult(status: String, amount: String) {
        main.post { section.onPaymentResult(status, amount) }
    }
}
