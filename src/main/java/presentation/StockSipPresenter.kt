/*
 * Keeps at most one recommendations load live at a time, plain or filtered, through listLoad,
 * while cart loads and add and delete calls each run on their own. Every repository call passes
 * through toUiState, so the view first gets a loading state, then a success or error state on the
 * main thread. Refreshes use the view's current filter to pick which list to reload.
 */
package presentation

import androidx.core.os.bundleOf
import cart.ScripDetail
import filter.StockSipFilter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import navigation.StockSipNavigator
import recommendation.Recommendation
import scrip.Scrip2
import stocksipdomain.StockSipRepository
import uistate.UiState
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Runs the stock SIP list: loads the recommendations (sorted and filtered by fundamentals as
 * the sheet says once a choice is made) and then the SIP cart, and adds a tapped scrip to the cart or takes it out again. The
 * cart icon opens the order of the cart's scrips, the menu's notifications the notifications page.
 */
class StockSipPresenter @Inject constructor(
    private val view: StockSipView,
    private val repository: StockSipRepository,
    private val navigator: StockSipNavigator
) {
    private val disposables = CompositeDisposable()
    /**
     * Removing it from the composite disposes it, so an older list can't render over a newer one.
     */
    private var listLoad: Disposable? = null

    fun start() {
        loadRecommendations()
        Observable.merge(view.swipeRefreshes(), view.refreshEvents()).subscribe { reloadCurrent() }.addTo(disposables)
        view.reloadEvents().subscribe { loadCart() }.addTo(disposables)
        view.filterClicks().subscribe { view.showSortFilter() }.addTo(disposables)
        view.searchClicks().subscribe {
            view.openPageForResult(PortfolioPresenter.SEARCH, bundleOf("pageSource" to "StockSip"))
        }.addTo(disposables)
        view.filterChanges().subscribe { loadFiltered(it.filter) }.addTo(disposables)
        // A selected row is already in the cart, so the tap takes it out; otherwise the tap adds
        // it.
        view.addScripEvents().subscribe { event ->
            if (event.info.isSelected) deleteScrip(event.info.scrip) else addScrip(event.info.scrip)
        }.addTo(disposables)
        // Only the scrip list of the view's cart selection is used.
        view.cartClicks().subscribe { openCart(view.cartSelection().second) }.addTo(disposables)
        view.notificationClicks().subscribe { view.openPageForResult(Presenter.NOTIFICATION_PAGE, bundleOf()) }.addTo(disposables)
        view.getDataWithTimeout(500, TimeUnit.MILLISECONDS).subscribe { view.onStreamingResponse(it) }.addTo(disposables)
    }

    fun dispose() = disposables.clear()

    /** A cart of one scrip opens its SIP order form; a larger cart opens the cart order. */
    private fun openCart(cart: List<Scrip2>) {
        // An empty cart opens nothing.
        if (cart.size == 1) navigator.openOrderForm(cart.first()) else if (cart.size > 1) navigator.openCartOrder()
    }

    private fun reloadCurrent() {
        val filter = view.currentFilter()
        // Equality with the empty filter means that no filter is set.
        if (filter == StockSipFilter.empty()) loadRecommendations() else loadFiltered(filter)
    }

    private fun loadRecommendations() {
        listLoad?.let { disposables.remove(it) }
        listLoad = repository.recommendations().toUiState().subscribe { view.renderRecommendations(it) }.addTo(disposables)
    }

    private fun loadFiltered(filter: StockSipFilter) {
        listLoad?.let { disposables.remove(it) }
        // Filtering happens here on the fetched list. The filter is passed along so the view can
        // show which one applies.
        listLoad = repository.recommendations().map { list -> list.filter { filter.matches(it) } to filter }.toUiState().subscribe { view.renderFilteredRecommendations(it) }.addTo(disposables)
    }

    private fun loadCart() {
        repository.cartScrips().toUiState().subscribe { view.renderCartScrips(it) }.addTo(disposables)
    }

    private fun addScrip(scrip: Scrip2) {
        // Reports the cart entry for this scrip. When the returned cart has none, a new
        // ScripDetail is built with the cart's size, e.g. 3 for a cart of three.
        repository.addScrip(scrip).map { cart -> (cart.firstOrNull { it.scrip == scrip } ?: ScripDetail(scrip, cart.size)) to "${scrip.symbol} added to the SIP cart" }
            .toUiState().subscribe { view.renderAddScrip(it) }.addTo(disposables)
    }

    private fun deleteScrip(scrip: Scrip2) {
        repository.deleteScrips(listOf(scrip)).map { scrip to "${scrip.symbol} removed from the SIP cart" }
            .toUiState().subscribe { view.renderDeleteScrip(it) }.addTo(disposables)
    }

    /**
     * startWith sits after observeOn, so the loading state is emitted at subscribe time on the
     * subscribing thread. onErrorReturn turns a failure into a final ErrorState instead of an
     * error.
     */
    private fun <T> Observable<T>.toUiState(): Observable<UiState<T>> =
        map<UiState<T>> { UiState.SuccessState(it) }.onErrorReturn { UiState.ErrorState(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).startWith(UiState.LoadingState)
}
