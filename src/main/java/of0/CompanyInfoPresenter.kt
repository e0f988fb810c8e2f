/*
 * Asks the repository for the company info of the injected symbol when started and passes each
 * UiState from asUiStates to the view; stop cancels the request.
 */
package of0

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import quotedata.StockDetailRepository
import uistate.asUiStates

/** Loads the facts on the company of the scrip ([tradeSymbol]). */
class CompanyInfoPresenter @Inject constructor(
    private val view: CompanyInfoView,
    private val repository: StockDetailRepository,
    @Named("tradeSymbol") private val tradeSymbol: String
) {
    private val disposables = CompositeDisposable()

    fun start() {
        repository.companyInfo(tradeSymbol).asUiStates().subscribe(view::renderState).addTo(disposables)
    }

    /**
     * Clears rather than disposes, so start can subscribe again.
     */
    fun stop() = disposables.clear()
}
