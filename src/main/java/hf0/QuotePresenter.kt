package hf0

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import navigation.ChartNavigator
import navigation.StockDetailsNavigator
import quotedata.QuoteRepository
import scrip.Scrip2
import uistate.asUiStates

/**
 * Runs the cash quote tab of the scrip it was opened with ([exchangeCode], [scripCode]): the
 * company's exchanges, and for the exchange picked, the scrip's details and its price line over
 * the day; the scores open and close on the expand button, and "Details" opens the shown scrip's
 * stock details.
 */
class QuotePresenter @Inject constructor(
    private val view: QuoteView,
    private val repository: QuoteRepository,
    @Named("exchangeCode") private val exchangeCode: Int,
    @Named("scripCode") private val scripCode: Int,
    private val chartNavigator: ChartNavigator,
    private val stockDetails: StockDetailsNavigator
) {
    private val disposables = CompositeDisposable()
    private var scripLoads: Disposable? = null
    private var shown: Scrip2? = null
    private var name: String? = null

    fun attachView() {
        repository.cash(exchangeCode, scripCode).asUiStates().doOnNext { state -> state.onSuccess { name = it.first.name } }
            .subscribe(view::renderCash).addTo(disposables)
        // The picker tells a selection again when its list is filled anew; a scrip already shown
        // is not loaded twice.
        view.exchangeSelectionEvents().filter { it >= 0 }.subscribe {
            view.getSelectedScrip()?.takeIf { it != shown }?.let { load(it) }
        }.addTo(disposables)
        view.getExpandClicks().subscribe { view.onExpandToggle() }.addTo(disposables)
        view.getFullScreenClicks().subscribe { view.getSelectedScrip()?.let(chartNavigator::openChart) }.addTo(disposables)
        view.getDetailsClicks().subscribe { shown?.let { stockDetails.openDetails(it, name ?: it.symbol) } }.addTo(disposables)
    }

    private fun load(scrip: Scrip2) {
        shown = scrip
        scripLoads?.dispose()
        scripLoads = CompositeDisposable(
            repository.detail(scrip).asUiStates().subscribe(view::renderDetail),
            repository.trendLine(scrip).asUiStates().subscribe(view::renderChartData)
        ).addTo(disposables)
    }

    fun detachView() {
        disposables.clear()
        shown = null
    }
}
