package sectorfilter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import sectors.SectorInput
import sortfilter.SortFilterInput
import uistate.UiState
import javax.inject.Inject

/** Offers the sectors, keeps the chosen ones in the sheet's [input], tells the sheet whether any is chosen, and clears them on reset. */
class FilterSectorPresenter @Inject constructor(private val view: FilterSectorView, private val input: SortFilterInput) {

    private val disposables = CompositeDisposable()
    private val sectors = SECTORS.map { SectorInput(it, it in input.sectors) }

    fun onViewCreated() {
        view.showUiModel(UiState.SuccessState(sectors))
        view.getFilterEvents().subscribe {
            input.sectors = sectors.filter { it.isSelected() }.map { it.name }
            view.setEnabledState(input.sectors.isNotEmpty())
        }.addTo(disposables)
        view.getClickEvents().subscribe { view.resetFilters(sectors) }.addTo(disposables)
    }

    fun onDestroy() = disposables.clear()

    companion object {
        val SECTORS = listOf("Banking", "IT", "Pharma", "Auto", "FMCG", "Refineries")
    }
}
