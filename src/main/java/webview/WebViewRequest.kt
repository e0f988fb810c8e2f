package webview

/** What the trading bank page loads: a URL. */
sealed class WebViewRequest {

    class Url(val url: String) : WebViewRequest()
}
