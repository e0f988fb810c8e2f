package addfundbrokerage

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/** The brokerage plans sheet: a tapped plan becomes the marked one. */
class BrokerageSheetPresenter @Inject constructor(private val view: HasLaunchableUiEvents) {
    private val disposables = CompositeDisposable()

    fun start() {
        view.brokerageSchemeEvents().subscribe { view.onSchemeSelected(it.schemeId, it.fromChip, it.lastPosition) }.addTo(disposables)
    }
}
