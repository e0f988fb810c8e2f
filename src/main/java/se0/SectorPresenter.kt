package se0

import af0.PortfolioFilterState
import android.os.Bundle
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
 * The holdings sectors page's logic: offers the sectors of the holdings the page lists (their ids
 * under "Sectors" in [arguments]; every holding when none), those chosen before checked; keeps the
 * checked ones for the sheet and says whether every sector is checked.
 */
class SectorPresenter @Inject constructor(
    private val view: SectorView,
    private val repository: PortfolioRepository,
    private val cache: Cache,
    private val arguments: Bundle
) {

    private val disposables = CompositeDisposable()
    private var sectors: List<SectorInput> = emptyList()

    fun bind() {
        @Suppress("UNCHECKED_CAST")
        val ids = (arguments.getSerializable("Sectors") as? List<Int>).orEmpty()
        val chosen = cache.get<List<String>>(SortFilterPresenter.SECTORS).orEmpty()
        repository.equityHoldings(cache.get(PortfolioPresenter.FILTER_KEY) ?: PortfolioFilterState())
            .map { rows ->
                rows.filter { ids.isEmpty() || it.holdingId in ids }.map { it.sector }.distinct().sorted()
                    .map { SectorInput(it, it in chosen) }
                    .also { sectors = it }
            }
            .asUiState()
            .subscribe { view.render(it) }
            .addTo(disposables)
        view.observeFilterEvents()
            .subscribe {
                val checked = sectors.filter { sector -> sector.isSelected() }
                cache.put(SortFilterPresenter.SECTORS, checked.map { sector -> sector.name })
                view.onAllSelectedChanged(checked.size == sectors.size)
            }
            .addTo(disposables)
    }

    fun unbind() = disposables.clear()
}
