package ki0

import com.calrirex.mobile.core.PageNavigator
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Runs the partner's web app page: loads the page its arguments name, and leaves the page when the
 * user goes back to the app or closes it.
 */
class TejiMandiPresenter @Inject constructor(
    private val view: TejiMandiView,
    private val navigator: PageNavigator
) {

    private val disposables = CompositeDisposable()

    fun attach() {
        view.closeEventsLoad().map { it.args }.ofType(PageArgs.Params::class.java)
            .subscribe { view.loadPage(ExchangeItem(it.url, it.title)) }.addTo(disposables)
        view.backEvents().subscribe { navigator.goBack() }.addTo(disposables)
        view.closeEvents().subscribe { navigator.goBack() }.addTo(disposables)
    }

    fun detach() = disposables.clear()
}
