package topfivepresentation

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import quotedata.StockDetailRepository
import topfivedata.TopFivePerformanceData
import uistate.asUiStates

/**
 * Loads the scrip's ([tradeSymbol]) sector performers and its own returns once: the best five by
 * a year's return, best first.
 */
class TopFivePerformancePresenter @Inject constructor(
    private val view: TopFivePerformanceView,
    private val repository: StockDetailRepository,
    @Named("tradeSymbol") private val tradeSymbol: String
) {
    private val disposables = CompositeDisposable()

    fun loadData() {
        if (view.isDataLoaded()) return
        repository.performance(tradeSymbol).map {
            TopFivePerformanceData(it.topFive.sortedByDescending { entry -> entry.returnPercent }.take(5), it.stockReturnText, it.returns)
        }.asUiStates().subscribe(view::render).addTo(disposables)
    }

    fun dispose() = disposables.clear()
}
