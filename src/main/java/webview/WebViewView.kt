package webview

import io.reactivex.Observable

/** The trading bank page as its presenter sees it. */
interface WebViewView {

    val actions: Observable<WebViewEvent.Action>
}
