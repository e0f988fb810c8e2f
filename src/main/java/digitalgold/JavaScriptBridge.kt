package digitalgold

import android.webkit.JavascriptInterface

/** What the digital gold page calls on the app (as `InvestorApp.<name>(…)`). */
class JavaScriptBridge(private val view: DigitalGoldView) {

    @JavascriptInterface
    fun navigateTo(page: String) = view.onPageRequested(page)

    @JavascriptInterface
    fun reload() = view.reloadPage()

    @JavascriptInterface
    fun openUrl(url: String) = view.onOpenUrl(url)
}
