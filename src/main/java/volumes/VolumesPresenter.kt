/*
 * Presents the volumes tab: load asks the repository for the scrip's volumes, sorts them by days
 * ascending and renders each UiState on the view, and release drops that subscription.
 */
package volumes

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import quotedata.StockDetailRepository
import uistate.asUiStates

/** Loads the scrip's ([tradeSymbol]) traded volumes, shortest period first. */
class VolumesPresenter @Inject constructor(
    private val view: VolumesView,
    private val repository: StockDetailRepository,
    @Named("tradeSymbol") private val tradeSymbol: String
) {
    private val disposables = CompositeDisposable()

    fun load() {
        repository.volumes(tradeSymbol).map { it.sortedBy { volume -> volume.days } }.asUiStates().subscribe(view::render).addTo(disposables)
    }

    /**
     * clear, not dispose, keeps the composite usable, so a later load can subscribe again.
     */
    fun release() = disposables.clear()
}
