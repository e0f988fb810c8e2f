/*
 * Fetches the mutual fund schemes holding one scrip and renders them as UI states, largest share
 * count first. load does nothing when the view already has content, so returning to the tab does
 * not fetch again. detach clears the subscription, and load can be called again later.
 */
package zf0

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import quotedata.StockDetailRepository
import uistate.asUiStates

/** Loads once the schemes holding the scrip ([exchangeCode], [scripCode]), the largest holding first. */
class MFHoldingPresenter @Inject constructor(
    private val view: MFHoldingView,
    private val repository: StockDetailRepository,
    @Named("exchangeCode") private val exchangeCode: Int,
    @Named("scripCode") private val scripCode: Int
) {
    private val disposables = CompositeDisposable()

    fun load() {
        if (view.hasContent()) return
        // sortedByDescending is stable, so schemes with equal shares keep the order the repository
        // gave.
        repository.mutualFundHoldings(exchangeCode, scripCode).map { it.sortedByDescending { holding -> holding.shares } }
            .asUiStates().subscribe(view::render).addTo(disposables)
    }

    /**
     * Clearing keeps the CompositeDisposable usable, so a later load can still subscribe.
     */
    fun detach() = disposables.clear()
}
