package newspagercontract

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import newsdata.NewsTypeEntry
import newsdata.NewsTypes
import quotedata.StockDetailRepository
import uistate.asUiStates

/**
 * Gives the news pager its tabs: every news kind the app pages, in page order, with the number of
 * the scrip's ([tradeSymbol]) stories of that kind (none when the server counts none).
 */
class PagerPresenter @Inject constructor(
    private val view: PagerView,
    private val repository: StockDetailRepository,
    @Named("tradeSymbol") private val tradeSymbol: String
) {
    private val disposables = CompositeDisposable()

    fun initialize() {
        repository.newsTypes(tradeSymbol).map { counts ->
            NewsTypes.types.map { type -> NewsTypeEntry(type.code, counts.firstOrNull { it.type == type.code }?.count ?: 0) }
        }.asUiStates().subscribe(view::render).addTo(disposables)
    }

    fun cancel() = disposables.clear()
}
