package io

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferPages
import host.ActivityListener
import navigator.FragmentEntry

/**
 * What the bank page may call as "PayinApp": it hands over the pay-in's result, and the host
 * opens the payment status page with it. A page [webView] shows on another host than the bank
 * page's [pageUrl] is not heard.
 */
class PayinAppBridge(private val context: Context, private val source: String?, private val webView: WebView, private val pageUrl: String?) {

    @JavascriptInterface
    fun paymentResponse(responseData: String) {
        val args = bundleOf("responseData" to responseData, "IsFromBillDesk" to true, "source" to (source ?: ""))
        Handler(Looper.getMainLooper()).post {
            if (webView.url?.toUri()?.host != pageUrl?.toUri()?.host) return@post
            (context as? ActivityListener)?.navigateTo(FragmentEntry(EKycFundTransferPages.STATUS, args))
        }
    }
}
