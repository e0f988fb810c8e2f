package webview

/** What a web page screen is asked to show: a URL (the trading bank page and the eKYC pages), an eKYC page by its id, or HTML. */
sealed class WebViewRequest {
    class Url(val url: String) : WebViewRequest()
    class Id(val id: String) : WebViewRequest()
    class Html(val html: String) : WebViewRequest()
}
