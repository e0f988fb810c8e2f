package swotpresentation

import com.calrirex.mobile.quote.moreinfo.swotanalysis.SwotAnalysisData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import quotedata.StockDetailRepository
import uistate.asUiStates

/**
 * Loads the scrip's ([data]) SWOT analysis when the tab opens, unless it already shows it, and
 * again on each pull to refresh.
 */
class SwotAnalysisPresenter @Inject constructor(
    private val view: SwotAnalysisView,
    private val repository: StockDetailRepository,
    private val data: SwotAnalysisData
) {
    private val disposables = CompositeDisposable()

    fun loadData() {
        disposables.clear()
        val opening = if (view.isDataLoaded()) Observable.empty() else Observable.just(Unit)
        view.getRefreshSignal().startWith(opening)
            .switchMap { repository.swot(data.exchange, data.scripCode).asUiStates() }
            .subscribe(view::render).addTo(disposables)
    }

    fun dispose() = disposables.clear()
}
