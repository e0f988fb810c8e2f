package assettypefilter

import filterinput.AssetTypeInput
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import sortfilter.SortFilterInput
import uistate.UiState
import javax.inject.Inject

/** Offers the asset types, keeps the chosen ones in the sheet's [input], tells the sheet whether any is chosen, and clears them on reset. */
class AssetTypePresenter @Inject constructor(private val view: AssetTypeView, private val input: SortFilterInput) {

    private val disposables = CompositeDisposable()
    private val types = TYPES.map { AssetTypeInput(it, it in input.assetTypes) }

    fun start() {
        view.onUiModelChanged(UiState.SuccessState(types))
        view.filterEvents().subscribe {
            input.assetTypes = types.filter { it.isSelected() }.map { it.name }
            view.onSelectionChanged(input.assetTypes.isNotEmpty())
        }.addTo(disposables)
        view.sortFilterClicks().subscribe { view.onSectorsChanged(types) }.addTo(disposables)
    }

    fun dispose() = disposables.clear()

    companion object {
        val TYPES = listOf("Equity", "F&O", "Currency", "Commodity")
    }
}
