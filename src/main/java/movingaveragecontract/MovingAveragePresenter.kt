/*
 * Fetches the scrip's moving averages from the stock details repository, orders them by period and
 * passes each resulting UiState to the view. initialize starts the load and cancel drops it.
 */
package movingaveragecontract

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import movingaveragedata.MovingAverageData
import quotedata.StockDetailRepository
import uistate.asUiStates

/** Loads the scrip's ([tradeSymbol]) moving averages, shortest period first. */
class MovingAveragePresenter @Inject constructor(
    private val view: MovingAverageView,
    private val repository: StockDetailRepository,
    @Named("tradeSymbol") private val tradeSymbol: String
) {
    private val disposables = CompositeDisposable()

    fun initialize() {
        // Each call adds another subscription. Periods 200, 20, 50 come out as 20, 50, 200.
        repository.movingAverages(tradeSymbol).map { MovingAverageData(it.sortedBy { entry -> entry.days }) }
            .asUiStates().subscribe(view::render).addTo(disposables)
    }

    /**
     * clear leaves the composite usable, so initialize can run again after cancel.
     */
    fun cancel() = disposables.clear()
}
