package tradelist

import com.calrirex.mobile.insta_option_ui.api.InstaRepository
import com.calrirex.mobile.insta_option_ui.api.PlaceResult
import dashboard.InstaNavigator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import schedulers.RxSchedulers
import uistate.UiState

/**
 * Loads the open or past strategy trades for the chosen tab, filter and sort, and answers the
 * list's events: a pull to refresh, the sort and filter sheets, a row's exit (validated, then
 * confirmed with the orders that close the trade, then done on the server, whose answer is shown)
 * a row's tap, which opens the trade's detail (open or past), and back, which leaves the list.
 */
class TradeListPresenter @Inject constructor(
    private val view: SchemeDetail,
    private val repository: InstaRepository,
    private val navigator: InstaNavigator
) {
    private val disposables = CompositeDisposable()

    fun onViewCreated() {
        disposables.add(
            Observable.merge(listOf(
                view.tabSelections().map { Unit }, view.orderRefreshEvents().map { Unit }, view.retryEvents().map { Unit },
                view.sortEvents2().doOnNext { view.applySorting(it.option) }.map { Unit },
                view.filterSelectionEvents().doOnNext { view.applyFilters(it.filter) }.map { Unit }
            ))
                .startWith(Unit)
                .switchMap { trades() }
                .subscribe { view.renderTradeList(it) }
        )
        disposables.add(view.refreshEvents().switchMap { trades() }.subscribe { view.renderRefreshableTrades(it) })
        disposables.add(Observable.merge(view.sortEvents(), view.sortBackgroundClicks()).subscribe { view.showSortSheet() })
        disposables.add(view.filterBackgroundClicks().subscribe { view.showFilterSheet() })
        disposables.add(view.tradeItemEvents().subscribe { view.onTradeAction(it.action, it.tradeId) })
        disposables.add(
            view.tradeActionEvents()
                .switchMap { action ->
                    repository.exitPreview(action.tradeId).compose(RxSchedulers.toUiState())
                        .map { it to (action.action == FinancialTypeLabels.EXIT) }
                }
                .subscribe { view.renderExitConfirmation(it) }
        )
        disposables.add(
            view.viewEvents().ofType(UiEvent.ViewEvent.Confirm::class.java)
                .switchMap { repository.exit(it.orderId).compose(RxSchedulers.toUiState()) }
                .subscribe { showExit(it) }
        )
        disposables.add(view.exitEvents().filter { it.close }.subscribe { navigator.goBack() })
        disposables.add(view.openDetailEvents().subscribe {
            if (view.selectedTab == PAST_TRADES) navigator.openPastTradeDetail(it.tradeId) else navigator.openTradeDetail(it.tradeId)
        })
    }

    private fun trades() = repository.trades(
        past = view.selectedTab == PAST_TRADES,
        filter = view.getFilter().status.query,
        sort = view.currentSorting()?.query ?: view.getFilter().sort.query
    ).compose(RxSchedulers.toUiState())

    /** The server's answer to an exit: its message as done, or as refused. */
    private fun showExit(state: UiState<PlaceResult>) {
        val message: UiState<String> = when (state) {
            is UiState.SuccessState -> UiState.SuccessState(state.data.message)
            is UiState.ErrorState -> UiState.ErrorState(state.error)
            else -> UiState.LoadingState
        }
        if (state is UiState.SuccessState && !state.data.placed) view.showOrderError(message) else view.showOrderMessage(message)
    }

    fun onClearView() = disposables.clear()

    private companion object {
        const val PAST_TRADES = "Past Trades"
    }
}
