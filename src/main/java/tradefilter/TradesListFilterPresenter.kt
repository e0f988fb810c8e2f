package tradefilter

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** The filter sheet's presenter: done applies the chosen filter, cancel closes the sheet. */
class TradesListFilterPresenter @Inject constructor(private val view: TradesListFilterView) {

    private val disposables = CompositeDisposable()

    fun start() {
        disposables.add(view.doneClicks().subscribe { view.applyFilter() })
        disposables.add(view.cancelClicks().subscribe { view.close() })
    }

    fun detach() = disposables.clear()
}
