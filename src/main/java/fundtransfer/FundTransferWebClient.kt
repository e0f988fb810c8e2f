package fundtransfer

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/** Keeps the payment page's links inside the dialog and tells [pageFinished] each time a page has loaded. */
class FundTransferWebClient @Inject constructor(private val pageFinished: PublishSubject<Boolean>) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        pageFinished.onNext(true)
    }
}
