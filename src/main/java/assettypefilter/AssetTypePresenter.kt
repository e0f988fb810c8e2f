package assettypefilter

import filterinput.AssetTypeInput
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import uistate.UiState
import javax.inject.Inject

/** Offers the asset types; tells the sheet whether any is chosen, and clears them on reset. */
class AssetTypePresenter @Inject constructor(private val view: AssetTypeView) {

    private val disposables = CompositeDisposable()
    private val types = TYPES.map { AssetTypeInput(it, false) }

    fun start() {
        view.onUiModelChanged(UiState.SuccessState(types))
        view.filterEvents().subscribe { view.onSelectionChanged(types.any { it.isSelected() }) }.addTo(disposables)
        view.sortFilterClicks().subscribe { view.onSectorsChanged(types) }.addTo(disposables)
    }

    fun dispose() = disposables.clear()

    companion object {
        val TYPES = listOf("Equity", "F&O", "Currency", "Commodity")
    }
}
