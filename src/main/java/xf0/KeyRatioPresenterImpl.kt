package xf0

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import quotedata.StockDetailRepository
import uistate.asUiStates

/** Loads the page's ratio group ([ratioType]) of the scrip ([symbol]) once; a retry loads it again. */
class KeyRatioPresenterImpl @Inject constructor(
    private val view: KeyRatioView,
    private val repository: StockDetailRepository,
    @Named("symbol") private val symbol: String,
    @Named("ratioType") private val ratioType: String
) {
    private val disposables = CompositeDisposable()

    fun load() {
        if (view.hasContent()) return
        repository.keyRatios(symbol, ratioType).asUiStates().subscribe(view::render).addTo(disposables)
    }

    fun detach() = disposables.clear()
}
