package webview

import io.reactivex.subjects.PublishSubject

/** What the trading bank page asks of its presenter: to leave it. */
sealed class WebViewEvent {

    object Action : WebViewEvent()

    companion object {
        fun create(): PublishSubject<WebViewEvent> = PublishSubject.create()
    }
}
