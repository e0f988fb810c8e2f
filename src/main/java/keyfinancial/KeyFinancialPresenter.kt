package keyfinancial

import financialdata.FinancialType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import quotedata.StockDetailRepository
import uistate.asUiStates

/**
 * Loads the page's statement of the scrip ([tradeSymbol]): the summary kind compares the latest
 * year with the one before, the other kinds list each line by period. A page that already shows
 * rows is not loaded again when it comes back into view.
 */
class KeyFinancialPresenter @Inject constructor(
    private val view: KeyFinancialView,
    private val repository: StockDetailRepository,
    @Named("tradeSymbol") private val tradeSymbol: String,
    @Named("financialType") private val financialType: String
) {
    private val disposables = CompositeDisposable()

    fun loadData() {
        if (!view.isSectionEmpty) return
        if (financialType == FinancialType.SUMMARY.value) {
            repository.financialSummary(tradeSymbol).asUiStates().subscribe(view::showFinancialSummary).addTo(disposables)
        } else {
            repository.financials(tradeSymbol, financialType).asUiStates().subscribe(view::showFinancialDetails).addTo(disposables)
        }
    }

    fun detach() = disposables.clear()
}
