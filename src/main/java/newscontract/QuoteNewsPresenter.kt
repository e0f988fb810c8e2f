/*
 * Loads one scrip's stories of one news kind, newest first, and hands the view a UiState stream.
 */
package newscontract

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import quotedata.StockDetailRepository
import uistate.asUiStates

/** Loads the scrip's ([tradeSymbol]) stories of the page's news kind ([newsType]), newest first. */
class QuoteNewsPresenter @Inject constructor(
    private val view: QuoteNewsView,
    private val repository: StockDetailRepository,
    @Named("tradeSymbol") private val tradeSymbol: String,
    @Named("newsType") private val newsType: String
) {
    private val disposables = CompositeDisposable()

    fun initialize() {
        // Stories are sorted by dateTime descending before asUiStates wraps them for the view.
        repository.news(tradeSymbol, newsType).map { list -> list.sortedByDescending { it.dateTime } }
            .asUiStates().subscribe(view::render).addTo(disposables)
    }

    /**
     * clear disposes the subscription but leaves the composite usable, so initialize can run
     * again.
     */
    fun cancel() = disposables.clear()
}
