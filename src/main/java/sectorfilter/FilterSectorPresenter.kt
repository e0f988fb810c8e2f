package sectorfilter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import sectors.SectorInput
import uistate.UiState
import javax.inject.Inject

/** Offers the sectors; tells the sheet whether any is chosen, and clears them on reset. */
class FilterSectorPresenter @Inject constructor(private val view: FilterSectorView) {

    private val disposables = CompositeDisposable()
    private val sectors = SECTORS.map { SectorInput(it, false) }

    fun onViewCreated() {
        view.showUiModel(UiState.SuccessState(sectors))
        view.getFilterEvents().subscribe { view.setEnabledState(sectors.any { it.isSelected() }) }.addTo(disposables)
        view.getClickEvents().subscribe { view.resetFilters(sectors) }.addTo(disposables)
    }

    fun onDestroy() = disposables.clear()

    companion object {
        val SECTORS = listOf("Banking", "IT", "Pharma", "Auto", "FMCG", "Energy")
    }
}
