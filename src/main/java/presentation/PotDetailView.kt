/*
 * Declares the page contract that PotDetailPresenter drives. Observable methods supply the user
 * events it subscribes to, render methods take UiModel wrappers of its loads, and plain getters
 * read the page's state on demand. FundCheckInput and OrderRequestOutput share their first nine
 * fields. The presenter builds the output from the input, putting in freshly fetched available
 * funds and dropping maxLotSize. ValidationResult holds nullable fields, one for each edited
 * parameter.
 */
package presentation

import details.OrderLeg
import details.StrategyDetails
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import scrips.ActionScrip
import screens.Screen
import trade.TradeRequest
import uimodel.UiModel

/** A strategy page as its presenter sees it: the user's events, what the page holds and what it can show. */
interface PotDetailView {

    /** What the funds check reads from the page: funds required (min and max) and available, and the order. */
    data class FundCheckInput(
        val requiredFunds: Double,
        val requiredFundsMax: Double,
        val availableFunds: Double,
        val lotQty: Int,
        val isSpread: Boolean,
        val margin: Float,
        val ltp: Float,
        val premium: Float,
        val legs: List<OrderLeg>,
        val maxLotSize: Int
    )

    /** A trade's parameters that passed the checks, to be edited: target, stop-loss, entry price and quantity. */
    data class ValidationResult(
        val targetPrice: Float?,
        val slPrice: Float?,
        val entryPrice: Float?,
        val quantity: Int?
    )

    /** An order that passed the funds check, for the order preview. */
    data class OrderRequestOutput(
        val requiredFunds: Double,
        val requiredFundsMax: Double,
        val availableFunds: Double,
        val lotQty: Int,
        val isSpread: Boolean,
        val margin: Float,
        val ltp: Float,
        val premium: Float,
        val legs: List<OrderLeg>
    )

    fun showError(message: String)
    fun strategyRefreshEvents(): Observable<PotDetailUiEvent.StrategyRefresh>
    fun strategyInfoEvents(): Observable<PotDetailNavEvent.StrategyInfo>
    /**
     * The presenter passes true for every summary that follows a lot change.
     */
    fun renderTradeSummary(uiModel: UiModel<TradeSummary>, showProgress: Boolean)
    fun legDetails(): List<LegDetail>
    fun fundTransferEvents(): Observable<String>
    fun refreshEvents(): Observable<PotDetailUiEvent.Refresh>
    fun qtyChanges(): Observable<PotDetailUiEvent.QtyChanged>
    fun onLtpReceived(fromStream: Boolean = false)
    fun infoClicks(): Observable<PotDetailUiEvent.InfoClicked>
    fun strikeChanges(): Observable<PotDetailUiEvent.StrikeChanged>
    fun renderQtyUpdate(uiModel: UiModel<OrderRequestOutput>)
    fun payoffClicks(): Observable<PotDetailUiEvent.PayoffClicked>
    fun setStreamingActive(active: Boolean)
    fun refreshFunds()
    fun legAdditions(): Observable<PotDetailUiEvent.LegAdded>
    fun tradeRequest(): TradeRequest
    fun liveTradeRequest(): TradeRequest
    /**
     * The presenter reads this when a trade is clicked, so it must reflect the lots and figures on
     * screen at that moment.
     */
    fun fundCheckInput(): FundCheckInput
    fun addFundsEvents(): Observable<PotDetailNavEvent.AddFunds>
    fun refreshStrategy()
    /**
     * The second value is the available funds from the same strategy response.
     */
    fun renderStrategyDetails(uiModel: UiModel<Pair<StrategyDetails, Double>>)
    /**
     * scrip is null when the order has no legs.
     */
    fun showOrderPreview(orderRequestOutput: OrderRequestOutput, scrip: ActionScrip?)
    fun setLtp(value: Float)
    fun fundsRefreshEvents(): Observable<PotDetailUiEvent.FundsRefresh>
    /**
     * Merged with the two refresh streams; each emission reloads the strategy.
     */
    fun swipeRefreshes(): Observable<Unit>
    fun fundTransferSubject(): PublishSubject<String>
    fun isStreamingActive(): Boolean
    fun isScreenActive(): Boolean
    /**
     * Each emission opens the order preview.
     */
    fun orderRequests(): Observable<OrderRequestOutput>
    fun addQtyEvents(): Observable<PotDetailUiEvent.AddQty>
    fun errorEvents(): Observable<PotDetailUiEvent.ErrorShown>
    fun strategyName(): String
    fun isContentShown(): Boolean
    /**
     * Like parameterInfoClicks, this leads to showRequiredFundsInfo.
     */
    fun qtyLabelClicks(): Observable<Unit>
    fun showRequiredFundsInfo()
    fun stopRefreshing()
    /**
     * Receives the result of the funds check that runs on a trade click.
     */
    fun renderOrderRequest(uiModel: UiModel<OrderRequestOutput>)
    fun tradeClicks(): Observable<Unit>
    fun onLtpChanged(value: Float)
    fun removeQtyEvents(): Observable<PotDetailUiEvent.RemoveQty>
    fun legRemovals(): Observable<PotDetailUiEvent.LegRemoved>
    fun renderAvailableFunds(uiModel: UiModel<Double>)
    fun setMargin(value: Float)
    fun expiryChanges(): Observable<PotDetailUiEvent.ExpiryChanged>
    fun setPremium(value: Float)
    fun getScreen(): Screen
    fun parameterInfoClicks(): Observable<PotDetailUiEvent.ParameterInfoClicked>
}
