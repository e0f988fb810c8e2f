package tradeparameter

import dashboard.InstaNavigator
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** Closes the trade parameters explanation when its close icon is tapped. */
class TradeParameterPresenter @Inject constructor(private val view: TradeParameterView, private val navigator: InstaNavigator) {

    private val disposables = CompositeDisposable()

    fun attach() {
        disposables.clear()
        disposables.add(view.closeClicks().subscribe { navigator.goBack() })
    }

    fun detach() {
        disposables.clear()
    }
}
