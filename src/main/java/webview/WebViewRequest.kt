package webview

/** What the web page screen is asked to show: a URL, a page by its id, or HTML. */
sealed class WebViewRequest {
    class Url(val url: String) : WebViewRequest()
    class Id(val id: String) : WebViewRequest()
    class Html(val html: String) : WebViewRequest()
}
