/*
 * Builds the fund category checklist from the customer's holdings and keeps the checked names in
 * the shared cache under SortFilterPresenter.CATEGORIES. start() puts three subscriptions into one
 * CompositeDisposable. The load fills categories, which the filter and reset handlers read later.
 * stop() drops all three subscriptions.
 */
package portfoliocategory

import af0.PortfolioFilterState
import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import ik.Cache
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import oe0.SortFilterPresenter
import presentation.PortfolioPresenter
import sectors.SectorInput
import javax.inject.Inject

/**
 * The holdings fund category page's logic: offers the fund types held, those chosen before
 * checked, telling the sheet while they load; keeps the checked ones for the sheet; a reset
 * unchecks them all.
 */
class PortfolioCategoryPresenter @Inject constructor(
    private val view: PortfolioCategoryView,
    private val repository: PortfolioRepository,
    private val cache: Cache
) {

    private val disposables = CompositeDisposable()
    /**
     * Empty until the first load succeeds, so a filter event before then saves an empty list.
     */
    private var categories: List<SectorInput> = emptyList()

    fun start() {
        val chosen = cache.get<List<String>>(SortFilterPresenter.CATEGORIES).orEmpty()
        // With no cached filter the default state is used. For example, funds of types Equity,
        // Debt and Equity with Debt chosen give Debt checked, then Equity unchecked.
        repository.fundHoldings(cache.get(PortfolioPresenter.FILTER_KEY) ?: PortfolioFilterState())
            .map { funds -> funds.map { it.type }.distinct().sorted().map { SectorInput(it, it in chosen) }.also { categories = it } }
            .asUiState()
            .subscribe {
                view.onLoadingChanged(it.isLoading)
                view.renderUiModel(it)
            }
            .addTo(disposables)
        view.filterEvents()
            .subscribe { cache.put(SortFilterPresenter.CATEGORIES, categories.filter { it.isSelected() }.map { it.name }) }
            .addTo(disposables)
        view.resetClicks()
            .subscribe {
                cache.put(SortFilterPresenter.CATEGORIES, emptyList<String>())
                view.onSectorsChanged(categories)
            }
            .addTo(disposables)
    }

    fun stop() = disposables.clear()
}
