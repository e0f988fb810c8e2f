package tradeexit

import b40.PlStatus
import b40.PotType
import b40.StrategyTradeStatus
import com.calrirex.mobile.insta_option_ui.api.InstaRepository
import com.calrirex.mobile.insta_option_ui.openpasttrade.exitall.ExitPositionTrade
import com.calrirex.trading.core.trade.ProductType
import dashboard.InstaNavigator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import schedulers.RxSchedulers
import trades.TradeItem
import uistate.UiState

/**
 * Lists the customer's open strategy trades for exiting together, asks for a confirmation on exit
 * all, exits the chosen trades one after another and reports how many the server closed; done
 * goes back to where the screen was opened from.
 */
class TradeExitAllPresenter @Inject constructor(
    private val view: TradeExitAllView,
    private val repository: InstaRepository,
    private val navigator: InstaNavigator
) {
    private val disposables = CompositeDisposable()

    fun start() {
        disposables.add(
            repository.trades(past = false, filter = null, sort = null)
                .map { response -> response.tradeStats.trades.filter { it.isOpen }.map(::toExitPosition) }
                .compose(RxSchedulers.toUiState())
                .subscribe { state ->
                    if (state is UiState.SuccessState) view.showTrades(state.data)
                    if (state is UiState.ErrorState) view.renderExitResult(UiState.ErrorState(state.error))
                }
        )
        disposables.add(view.exitAllClicks().subscribe { view.showExitAllConfirmation() })
        disposables.add(
            view.exitTradesEvents()
                .switchMap { event -> exitAll(event.tradeIds).compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderExitResult(it) }
        )
        disposables.add(view.exitCompletedEvents().subscribe { navigator.goBack() })
    }

    /** Exits [tradeIds] in turn and tells how many of them the server closed. */
    private fun exitAll(tradeIds: List<String>): Observable<String> =
        Observable.fromIterable(tradeIds)
            .concatMap { repository.exit(it) }
            .toList()
            .map { results -> exitMessage(results.count { it.placed }, tradeIds.size) }
            .toObservable()

    fun detach() = disposables.clear()

    companion object {
        /** "2 of 3 trades exited", or "All 3 trades exited" when every one was closed. */
        fun exitMessage(exited: Int, asked: Int): String =
            if (exited == asked) "All $asked trades exited" else "$exited of $asked trades exited"

        /**
         * An open trade as the exit-all list shows it: its P&L against the funds it blocks. The
         * trades list tells neither product nor pot kind: strategies are carried forward
         * (delivery) and counted as ready-made.
         */
        fun toExitPosition(trade: TradeItem) = ExitPositionTrade(
            positionId = trade.tradeId,
            symbolName = trade.name,
            plAmount = trade.pnl.toFloat(),
            plPercent = if (trade.blockedFunds > 0) (trade.pnl / trade.blockedFunds * 100).toFloat() else 0f,
            productType = ProductType.DELIVERY,
            potType = PotType.READY_MADE,
            isProfit = trade.pnl >= 0,
            plStatus = PlStatus.of(trade.pnl),
            strategyTradeStatus = StrategyTradeStatus.of(trade.status),
            lotSize = trade.lots,
            marginBlocked = trade.blockedFunds
        )
    }
}
