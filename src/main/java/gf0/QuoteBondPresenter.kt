package gf0

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import navigation.ChartNavigator
import quotedata.ContractLoads
import quotedata.QuoteRepository
import uistate.asUiStates

/**
 * Runs the bond quote tab of the scrip the quote page was opened with ([exchangeCode],
 * [scripCode]): the series the bond trades in, and for the series picked, its details and
 * terms and its price line over the day.
 */
class QuoteBondPresenter @Inject constructor(
    private val view: QuoteBondView,
    private val repository: QuoteRepository,
    @Named("exchangeCode") private val exchangeCode: Int,
    @Named("scripCode") private val scripCode: Int,
    private val chartNavigator: ChartNavigator
) {
    private val disposables = CompositeDisposable()
    private val contracts = ContractLoads(repository, view::onHeaderModel, view::onTrendLineModel)

    fun start() {
        repository.bonds(exchangeCode, scripCode).asUiStates().subscribe(view::onDetailModel).addTo(disposables)
        view.seriesSelections.filter { it >= 0 }.subscribe { contracts.load(view.selectedScripInfo) }.addTo(disposables)
        view.fullScreenClicks.subscribe { view.selectedScripInfo?.let(chartNavigator::openChart) }.addTo(disposables)
    }

    /** Loads the picked series' details and price line again. */
    fun reload() {
        contracts.clear()
        contracts.load(view.selectedScripInfo)
    }

    fun detach() {
        disposables.clear()
        contracts.clear()
    }
}
