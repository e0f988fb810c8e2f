/*
 * Links the manual entry page's event streams to the portfolio repository. load() subscribes every
 * stream into one CompositeDisposable, which it clears first. The last list loaded is kept in
 * holdings, so a delete event's row position can be turned into a holding id. holdingsCall and
 * searchCall hold the latest load and search, so starting a new one first disposes the one before.
 * A save, delete or submit that succeeds reloads the list.
 */
package contract

import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import holdings.Holding
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import schedulers.RxSchedulers
import uistate.UiState

/**
 * Keeps the manual entry page's list of holdings held elsewhere: the saved ones of the selected
 * tab (equity or mutual fund), a search of scrips or funds to add, each addition, edit and
 * confirmed deletion saved on the server, and the list submitted.
 */
class ManualPresenter @Inject constructor(
    private val view: ManualView,
    private val repository: PortfolioRepository
) {

    private val disposables = CompositeDisposable()
    /**
     * The list the last load gave for the selected tab. Delete positions index into it, so it has
     * to match the rows the page shows.
     */
    private var holdings: List<Holding> = emptyList()
    private var holdingsCall: Disposable? = null
    private var searchCall: Disposable? = null

    fun load() {
        // Stops the subscriptions of an earlier load(), so calling load() again does not handle
        // each event twice.
        disposables.clear()
        loadHoldings()
        view.tabSelectedEvents().subscribe { loadHoldings() }.addTo(disposables)
        // The text is trimmed and sent only after a 300 ms pause, and only at two or more
        // characters. For example, typing "re" and stopping searches "re", while "r" alone
        // searches nothing.
        view.searchTextChanges()
            .map { it.toString().trim() }
            .debounce(SEARCH_DELAY_MS, TimeUnit.MILLISECONDS, RxSchedulers.DEFAULT.main)
            .filter { it.length >= MIN_SEARCH }
            .subscribe { search(it) }
            .addTo(disposables)
        view.itemSelectedEvents().subscribe { view.openAddHolding(it.item) }.addTo(disposables)
        view.clearClicks().subscribe { view.clearSearch() }.addTo(disposables)
        view.holdingSavedEvents().subscribe { view.openHoldingEditor(it.holding) }.addTo(disposables)
        // This event only asks for the confirmation dialog. The holding is deleted later, when
        // deleteHoldingEvents reports the confirmed position.
        view.saveHoldingsEvents().subscribe { view.showDeleteConfirmation(it.position) }.addTo(disposables)
        view.holdingEditedEvents()
            .subscribe { update(repository.saveHolding(it.holding)) }
            .addTo(disposables)
        // A position outside the kept list is dropped by getOrNull, with no call made. For
        // example, position 3 after a reload to three rows does nothing.
        view.deleteHoldingEvents()
            .subscribe { event -> holdings.getOrNull(event.position)?.let { update(repository.deleteHolding(it.id)) } }
            .addTo(disposables)
        // Submit clicks are ignored while the page has no holdings. The submit call's subscription
        // stays in disposables until load() or the page clears it.
        view.submitClicks()
            .filter { view.hasHoldings() }
            .subscribe {
                repository.submitHoldings(asset(), null).asUiState()
                    .subscribe { state -> view.showSubmitResult(state).also { if (state is UiState.SuccessState) loadHoldings() } }
                    .addTo(disposables)
            }
            .addTo(disposables)
    }

    /**
     * Read at each call, so after a tab switch the next load, search and submit use the newly
     * selected asset.
     */
    private fun asset() = if (view.isEquitySelected()) PortfolioRepository.EQUITY else PortfolioRepository.MUTUAL_FUND

    private fun loadHoldings() {
        // CompositeDisposable.remove also disposes the earlier load, so a late answer to it cannot
        // overwrite a newer list.
        holdingsCall?.let { disposables.remove(it) }
        holdingsCall = repository.savedHoldings(asset()).doOnNext { holdings = it }.asUiState()
            .subscribe { view.showHoldings(it) }
            .addTo(disposables)
    }

    private fun search(text: String) {
        searchCall?.let { disposables.remove(it) }
        // The tab selected when the debounced text arrives decides between a scrip search and a
        // fund search.
        if (view.isEquitySelected()) {
            searchCall = repository.searchScrips(text).asUiState().subscribe { view.showScripResults(it) }.addTo(disposables)
        } else {
            searchCall = repository.searchFunds(text).asUiState().subscribe { view.showFundResults(it) }.addTo(disposables)
        }
    }

    /** Shows how a save or delete went and, once it went through, the list as it now stands. */
    private fun update(call: Observable<String>) {
        call.asUiState()
            .subscribe { state -> view.showHoldingUpdate(state).also { if (state is UiState.SuccessState) loadHoldings() } }
            .addTo(disposables)
    }

    private companion object {
        const val SEARCH_DELAY_MS = 300L
        const val MIN_SEARCH = 2
    }
}
