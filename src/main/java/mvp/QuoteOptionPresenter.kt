package mvp

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import navigation.OptionChainNavigator
import navigation.ChartNavigator
import quotedata.QuoteRepository
import quotedata.ContractLoads
import uistate.asUiStates

/**
 * Runs the options quote tab of the scrip the quote page was opened with ([exchangeCode],
 * [scripCode]): the exchanges, expiries and strikes its options are listed at, and for the
 * contract the pickers name, its details and its price line over the day; the option chain of the
 * contract's expiry.
 */
class QuoteOptionPresenter @Inject constructor(
    private val view: QuoteOptionView,
    private val repository: QuoteRepository,
    @Named("exchangeCode") private val exchangeCode: Int,
    @Named("scripCode") private val scripCode: Int,
    private val optionChainNavigator: OptionChainNavigator,
    private val chartNavigator: ChartNavigator
) {
    private val disposables = CompositeDisposable()
    private val contracts = ContractLoads(repository, view::renderDetail, view::renderTrendLines)

    fun load() {
        repository.options(exchangeCode, scripCode).asUiStates().subscribe(view::renderQuote).addTo(disposables)
        view.exchangeSelections.filter { it >= 0 }.subscribe {
            view.getSelectedExchange()?.let(view::onExchangeSelected)
        }.addTo(disposables)
        // The spinner takes one listener, so both subscribers share one stream: the strikes are refilled first.
        val expirySelections = view.expirySelections.share()
        expirySelections.filter { it >= 0 }.subscribe {
            view.getSelectedExpiry()?.let(view::onExpirySelected)
        }.addTo(disposables)
        // Any picker may change the contract; one already shown is not loaded twice.
        Observable.merge(expirySelections, view.optionTypeSelections, view.strikeSelections).filter { it >= 0 }.subscribe {
            contracts.load(view.getSelectedScrip())
        }.addTo(disposables)
        view.optionChainClicks.subscribe { view.getSelectedScrip()?.let(optionChainNavigator::openOptionChain) }.addTo(disposables)
        view.fullScreenClicks.subscribe { view.getSelectedScrip()?.let(chartNavigator::openChart) }.addTo(disposables)
    }

    fun dispose() {
        disposables.clear()
        contracts.clear()
    }
}
