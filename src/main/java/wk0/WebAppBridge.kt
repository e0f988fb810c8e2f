/*
 * Exposes methods that a page's JavaScript can call through the WebView. Each method forwards its
 * arguments to the screen's matching on… method, except openUrl, which goes to events.
 */
package wk0

import android.webkit.JavascriptInterface
import digitalgold.DigitalGoldEvents

/** What the broker's web pages call on the app (as `InvestorApp.<name>(…)` or `TradingApp.<name>(…)`). */
class WebAppBridge(private val view: JetFundTransferView, private val events: DigitalGoldEvents) {

    /**
     * WebView runs these methods on its own background thread. This is why the presenter's
     * view-touching subscribers move to the main thread.
     */
    @JavascriptInterface
    fun retry() = view.onRetry()

    @JavascriptInterface
    fun refresh() = view.onRefresh()

    @JavascriptInterface
    fun submitUrl(url: String) = view.onSubmitUrl(url)

    @JavascriptInterface
    fun flagUrl(flag: String, url: String) = view.onFlagUrl(flag, url)

    @JavascriptInterface
    fun close() = view.onClose()

    @JavascriptInterface
    fun openExternal(url: String) = view.onOpenExternal(url)

    @JavascriptInterface
    fun openUrl(url: String) = events.onOpenUrl(url)

    @JavascriptInterface
    fun navigateTo(page: String) = view.onPageSelected(page)

    @JavascriptInterface
    fun logout() = view.onLogout()

    @JavascriptInterface
    fun sendData(data: String) = view.onDataReceived(data)
}
