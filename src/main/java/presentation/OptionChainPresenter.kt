package presentation

import cs0.Broadcaster
import dz.QuoteKey
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import navigation.PlaceOrderNavigator
import quotedata.QuoteRepository
import uistate.asUiStates
import javax.inject.Inject
import javax.inject.Named

/**
 * Runs the option chain of the scrip it was opened with ([exchangeCode], [scripCode], [symbol]):
 * loads the chain, hands the page the live ticks of the scrip the chain is written on, and opens
 * the order form for a row's Buy or Sell of its call or put.
 */
class OptionChainPresenter @Inject constructor(
    private val view: OptionChainView,
    private val repository: QuoteRepository,
    private val broadcaster: Broadcaster,
    private val placeOrderNavigator: PlaceOrderNavigator,
    @Named("exchangeCode") private val exchangeCode: Int,
    @Named("scripCode") private val scripCode: Int,
    @Named("symbol") private val symbol: String
) {
    private val disposables = CompositeDisposable()
    private var load: Disposable? = null

    fun screenHeader() = ScreenHeader(symbol)

    /** Loads the chain (again, on a retry); the page's events are followed from the first load until [detach]. */
    fun loadOptionChain() {
        if (disposables.size() == 0) {
            view.stateStream.subscribe { placeOrderNavigator.placeOrder(it.scrip.exchangeCode, it.scrip.scripCode, it.buy) }
                .addTo(disposables)
            view.responseStream.switchMap { scrip ->
                broadcaster.responses().filter { it.key == QuoteKey(scrip.exchangeCode, scrip.scripCode) }
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(view::onStreamingResponse).addTo(disposables)
        }
        load?.dispose()
        load = repository.optionChain(exchangeCode, scripCode).asUiStates().subscribe(view::render)
    }

    fun detach() {
        disposables.clear()
        load?.dispose()
    }
}
