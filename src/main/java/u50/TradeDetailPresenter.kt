package u50

import com.calrirex.mobile.insta_option_ui.api.InstaRepository
import com.calrirex.mobile.insta_option_ui.api.PlaceResult
import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.TradeDetailModule
import dashboard.InstaNavigator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import presentation.PotDetailView
import schedulers.RxSchedulers
import t50.TradeDetailUiEvent
import tradelist.FinancialTypeLabels
import tradelist.UiEvent.ViewEvent
import uistate.UiState

/**
 * Loads one strategy trade and answers its detail's events: a retry or pull to refresh loads it
 * again, a refresh updates its rows in place; exit is validated, confirmed with the orders that
 * close the trade, then done on the server; edit offers the trade's parameters in a dialog and saves
 * what it gives back; back and close leave the screen.
 */
class TradeDetailPresenter @Inject constructor(
    private val view: UiEvent,
    private val args: TradeDetailModule.TradeDetailInput,
    private val repository: InstaRepository,
    private val navigator: InstaNavigator
) {
    private val disposables = CompositeDisposable()

    fun start() {
        disposables.add(
            Observable.merge(view.observeRetryEvents().map { Unit }, view.observeSwipeRefresh())
                .startWith(Unit)
                .switchMap { trade() }
                .subscribe { view.bindStrategyState(it, args) }
        )
        disposables.add(view.observeRefreshRequests().switchMap { trade() }.subscribe { view.refreshStrategyRows(it) })
        disposables.add(view.observeExitEvents().subscribe { view.onTradeAction(FinancialTypeLabels.EXIT) })
        disposables.add(
            view.observeTradeActionEvents().filter { it.action == FinancialTypeLabels.EXIT }
                .subscribe { view.showConfirmExitDialog(apiError = false) }
        )
        disposables.add(
            view.observeSubmitEvents().ofType(ViewEvent::class.java)
                .switchMap { repository.exit(it.orderId).compose(RxSchedulers.toUiState()) }
                .subscribe { view.showOrderResult(answer(it)) }
        )
        disposables.add(view.observeEditEvents().subscribe { view.renderTradeValidation(currentParameters(), false) })
        disposables.add(view.observeEditParameterEvents().subscribe { view.showEditParametersDialog(it.params) })
        disposables.add(
            view.observeTradeInputEvents()
                .switchMap { event ->
                    val p = event.params
                    repository.tradeParameters(args.tradesId, p.targetPrice, p.slPrice)
                        .compose(RxSchedulers.toUiState())
                }
                .subscribe { view.onEditParametersResult(answer(it), it is UiState.SuccessState && it.data.placed) }
        )
        disposables.add(
            Observable.merge(view.observeBackEvents(), view.observeCloseEvents()).subscribe {
                if (view.isTradeListAttached()) view.onBackRequested()
                navigator.goBack()
            }
        )
    }

    private fun trade() = repository.trade(args.tradesId).compose(RxSchedulers.toUiState())

    /** The trade's parameters as they stand, for the edit dialog; the quantity is asked only of an open single-leg trade. */
    private fun currentParameters(): UiState<PotDetailView.ValidationResult> {
        val details = view.getStrategyDetails()
        val info = details.info
        val singleLeg = details.legs.size == 1
        return UiState.SuccessState(
            PotDetailView.ValidationResult(
                targetPrice = info.targetPrice ?: 0f,
                slPrice = info.slPrice ?: 0f,
                entryPrice = if (singleLeg) details.legs.first().entryPrice else null,
                quantity = null
            )
        )
    }

    /** The server's answer as a message: its text when done, else a failure carrying its text. */
    private fun answer(state: UiState<PlaceResult>): UiState<String> = when (state) {
        is UiState.SuccessState ->
            if (state.data.placed) UiState.SuccessState(state.data.message) else UiState.ErrorState(IllegalStateException(state.data.message))
        is UiState.ErrorState -> UiState.ErrorState(state.error)
        else -> UiState.LoadingState
    }

    fun stop() = disposables.clear()
}
