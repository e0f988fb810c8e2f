/*
 * Turns a strategy the repository returns into the page's models, and keeps one lot count that
 * both of its price requests share. start wires each view stream to a repository call or a
 * navigation. Full loads and lot changes both read lots, so a refresh after a lot change prices
 * the new count. A trade click reads the page's FundCheckInput, fetches funds again and passes
 * both to check, and the view renders the OrderRequestOutput that comes back. stop clears the
 * subscriptions rather than disposing them, so start may run again.
 */
package presentation

import android.os.Bundle
import com.calrirex.mobile.insta_option_ui.api.InstaRepository
import com.calrirex.mobile.insta_option_ui.api.StrategyDetail
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import dashboard.InstaNavigator
import details.OrderLeg
import details.StrategyDetails
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import schedulers.RxSchedulers
import scrips.ActionScrip
import strategies.StrategyInfo
import trade.StrategyType
import uimodel.UiModel

/**
 * Runs a ready-made strategy's page (argument "strategyId"): loads the strategy priced for the lots
 * chosen with the funds available, prices it again when the lots change, and lets a trade go to the
 * order preview only while the lots are allowed and the funds suffice.
 */
class PotDetailPresenter @Inject constructor(
    private val view: PotDetailView,
    private val repository: InstaRepository,
    private val args: Bundle,
    private val navigator: InstaNavigator
) {
    private val disposables = CompositeDisposable()
    /**
     * Lots the strategy is priced for; it starts at 1 and only takes positive values from
     * qtyChanges.
     */
    private var lots = 1

    private val strategyId get() = args.getInt(STRATEGY_ID)

    fun start() {
        view.setStreamingActive(true)
        // startWith loads once on start. switchMap drops a load still running when any refresh
        // arrives, so only the newest result renders.
        disposables.add(
            Observable.merge(view.refreshEvents().map { Unit }, view.strategyRefreshEvents().map { Unit }, view.swipeRefreshes())
                .startWith(Unit)
                .switchMap { load() }
                .subscribe {
                    // The spinner stops once a load leaves its loading state, whether it ends with
                    // data or with an error.
                    if (!it.isLoading) view.stopRefreshing()
                    view.renderStrategyDetails(it)
                }
        )
        // lots is set before the request, so later full loads price the same count.
        disposables.add(view.qtyChanges().filter { it.qty > 0 }.switchMap { changed ->
            lots = changed.qty
            repository.strategy(strategyId, lots).map { toSummary(it) }.compose(RxSchedulers.toUiState()).map { UiModel.from(it) }
        }.subscribe { view.renderTradeSummary(it, true) })
        disposables.add(view.fundsRefreshEvents().switchMap {
            repository.funds().map { it.availableFunds }.compose(RxSchedulers.toUiState()).map { UiModel.from(it) }
        }.subscribe { view.renderAvailableFunds(it) })
        // The page's input is read at click time. A failed require or check throws inside map, so
        // its message goes down the chain as an error, just as a failed funds call would.
        disposables.add(view.tradeClicks().switchMap {
            val input = view.fundCheckInput()
            repository.funds().map { check(input, it.availableFunds) }.compose(RxSchedulers.toUiState()).map { UiModel.from(it) }
        }.subscribe { view.renderOrderRequest(it) })
        // Previews with the first leg's scrip, or with null for an order that has no legs.
        disposables.add(view.orderRequests().subscribe { view.showOrderPreview(it, it.legs.firstOrNull()?.scrip) })
        disposables.add(Observable.merge(view.qtyLabelClicks(), view.parameterInfoClicks().map { Unit })
            .subscribe { view.showRequiredFundsInfo() })
        disposables.add(view.addFundsEvents().subscribe { navigator.openAddFunds(it.shortfall) })
        disposables.add(Observable.merge(view.strategyInfoEvents().map { Unit }, view.infoClicks().map { Unit })
            .subscribe { navigator.openTradeParameters() })
    }

    private fun load(): Observable<UiModel<Pair<StrategyDetails, Double>>> =
        repository.strategy(strategyId, lots).map { toDetails(it) to it.availableFunds }
            .compose(RxSchedulers.toUiState()).map { UiModel.from(it) }

    fun stop() = disposables.clear()

    companion object {
        const val STRATEGY_ID = "strategyId"

        /** The lots a ready-made strategy may be placed for at once. */
        const val MAX_LOTS = 20

        fun toDetails(detail: StrategyDetail): StrategyDetails {
            val legs = detail.legs.map {
                OrderLeg(it.name, ActionScrip(Exchange.getInstance(it.exchangeCode), it.scripCode), OrderAction.valueOf(it.action), it.premium.toFloat())
            }
            val type = StrategyType.of(detail.legs.map { Triple(OrderAction.valueOf(it.action), it.optionType, it.strike) })
            // Needs at least one leg: the exchange code comes from the first leg, and first()
            // throws on an empty list. Only the SPREAD type marks the strategy as a spread.
            val strategy = StrategyInfo(detail.name, type, detail.symbol, detail.requiredFunds.toFloat(), detail.requiredFundsMax.toFloat(), MAX_LOTS, detail.lotSize,
                type == StrategyType.SPREAD, detail.legs.first().exchangeCode, detail.maxProfit, detail.maxLoss, detail.breakEvens)
            // The premium value is net premium × lot size × lots, e.g. 12.5 × 50 × 2 = 1250.
            return StrategyDetails(detail.strategyId, strategy, detail.netPremium.toFloat(), detail.requiredFunds.toFloat(),
                (detail.netPremium * detail.lotSize * detail.lots).toFloat(), detail.lots, legs, detail.isMarketOpen, false)
        }

        fun toSummary(detail: StrategyDetail) = TradeSummary(
            detail.maxProfit, detail.maxLoss, detail.requiredFunds.toFloat(), detail.requiredFundsMax.toFloat(),
            PotDetailFormatter.breakEven(detail.breakEvens), PotDetailFormatter.riskReward(detail.maxProfit, detail.maxLoss)
        )

        /** The order for the preview, or why it can't go: lots out of range or funds short of those required. */
        fun check(input: PotDetailView.FundCheckInput, available: Double): PotDetailView.OrderRequestOutput {
            // The range is inclusive: with maxLotSize 20, 0 and 21 throw IllegalArgumentException,
            // while 1 and 20 pass.
            require(input.lotQty in 1..input.maxLotSize) { "Choose 1 to ${input.maxLotSize} lots" }
            // This resolves to the standard library's check, which throws IllegalStateException;
            // funds equal to those required pass.
            check(input.requiredFunds <= available) {
                "Funds required ${formatting.AmountFormatter.format(input.requiredFunds)} exceed funds available ${formatting.AmountFormatter.format(available)}"
            }
            // Copies the input but uses the freshly fetched available funds, and drops maxLotSize.
            return PotDetailView.OrderRequestOutput(input.requiredFunds, input.requiredFundsMax, available, input.lotQty,
                input.isSpread, input.margin, input.ltp, input.premium, input.legs)
        }
    }
}
