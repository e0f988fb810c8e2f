package io

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.core.os.bundleOf
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferPages
import host.ActivityListener
import navigator.FragmentEntry

/**
 * What the bank page may call as "PayinApp": it hands over the pay-in's result, and the host
 * opens the payment status page with it.
 */
class PayinAppBridge(private val context: Context, private val source: String?) {

    @JavascriptInterface
    fun paymentResponse(responseData: String) {
        val args = bundleOf("responseData" to responseData, "IsFromBillDesk" to true, "source" to (source ?: ""))
        Handler(Looper.getMainLooper()).post {
            (context as? ActivityListener)?.navigateTo(FragmentEntry(EKycFundTransferPages.STATUS, args))
        }
    }
}
