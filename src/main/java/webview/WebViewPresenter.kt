package webview

import com.calrirex.mobile.core.PageNavigator
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/** Runs the trading bank page: a request to leave it steps back. */
class WebViewPresenter @Inject constructor(private val view: WebViewView, private val navigator: PageNavigator) {

    private val disposables = CompositeDisposable()

    fun start() {
        view.actions.subscribe { navigator.goBack() }.addTo(disposables)
    }
}
