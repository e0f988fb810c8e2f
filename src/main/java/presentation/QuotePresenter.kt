package presentation

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import navigation.ChartNavigator
import quotedata.QuoteRepository
import quotedata.ContractLoads
import uistate.asUiStates

/**
 * Runs the futures quote tab of the scrip the quote page was opened with ([exchangeCode],
 * [scripCode]): the exchanges and expiries its futures trade in, and for the contract picked, its
 * details and its price line over the day.
 */
class QuotePresenter @Inject constructor(
    private val view: QuoteFutureView,
    private val repository: QuoteRepository,
    @Named("exchangeCode") private val exchangeCode: Int,
    @Named("scripCode") private val scripCode: Int,
    private val chartNavigator: ChartNavigator
) {
    private val disposables = CompositeDisposable()
    private val contracts = ContractLoads(repository, view::onDetailLoaded, view::onTrendLoaded)

    fun start() {
        repository.futures(exchangeCode, scripCode).asUiStates().subscribe(view::onQuoteLoaded).addTo(disposables)
        // A new exchange lists its own expiries; the expiry picker then tells the contract picked.
        view.exchangeSelections.filter { it >= 0 }.subscribe {
            view.selectedExchange?.let(view::updateExpiryFor)
        }.addTo(disposables)
        view.getExpirySelections().filter { it >= 0 }.subscribe {
            contracts.load(view.selectionKey)
        }.addTo(disposables)
        view.fullScreenClicks.subscribe { view.selectionKey?.let(chartNavigator::openChart) }.addTo(disposables)
    }

    fun stop() {
        disposables.clear()
        contracts.clear()
    }
}
