package tradingreports

import common.getRefreshSubject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import presentation.Presenter
import screen.ScreenNavigator

/**
 * The trading reports pager: its filter button opens the segment menu, its notifications the
 * notifications page, and each order or trade update it hears makes the page on screen load again.
 */
class TradingReportsPresenter @Inject constructor(private val view: TradingReportsView, private val navigator: ScreenNavigator) {
    private val disposables = CompositeDisposable()

    fun start() {
        view.observeFilterEvents().subscribe { view.showFilterMenu() }.addTo(disposables)
        view.observeNotificationEvents().subscribe { navigator.openScreen(Presenter.NOTIFICATION_PAGE) }.addTo(disposables)
        view.getPagerEvents().subscribe { getRefreshSubject().onNext(Unit) }.addTo(disposables)
    }

    fun stop() = disposables.clear()
}
