package mfreports

import io.reactivex.disposables.CompositeDisposable
import screen.ScreenNavigator
import javax.inject.Inject

/** The mutual-fund reports' pager logic: a tap on the notification menu item opens the notifications page. */
class ReportsPresenter @Inject constructor(
    private val view: ReportsView,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    fun load() {
        disposables.add(view.getUiEvents().subscribe { navigator.openScreen(NOTIFICATIONS) })
    }

    fun clear() = disposables.clear()

    private companion object {
        const val NOTIFICATIONS = "Notification"
    }
}
