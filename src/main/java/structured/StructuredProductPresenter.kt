/*
 * Turns the repository's structured products into loading, error and list states on the page's
 * section. start subscribes once, and detach drops that subscription, so start can be called again
 * after detach.
 */
package structured

import com.calrirex.mobile.portfolio.structuredproduct.StructuredProductFragment
import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import emptystate.EmptyItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import productitems.ProductItem
import uistate.UiState

/** Loads the customer's structured products into the page's list, one row a product. */
class StructuredProductPresenter @Inject constructor(
    private val page: StructuredProductFragment,
    private val repository: PortfolioRepository
) {

    private val disposables = CompositeDisposable()

    fun start() {
        // Every state first sets the section's loading flag from its own isLoading, and only then
        // shows an error or rows.
        repository.structuredProducts().asUiState().subscribe { state ->
            page.section.setLoading(state.isLoading)
            if (state is UiState.ErrorState) page.section.showError(state.error)
            if (state is UiState.SuccessState) {
                // Each product is paired with its details to make one row. An empty list shows a
                // single EmptyItem instead, so a success never leaves the section blank.
                page.section.update(state.data.map { (product, details) -> ProductItem(product, details) }.ifEmpty { listOf(EmptyItem()) })
            }
        }.addTo(disposables)
    }

    /**
     * clear, unlike dispose, leaves the CompositeDisposable usable, so a later start can subscribe
     * again.
     */
    fun detach() = disposables.clear()
}
