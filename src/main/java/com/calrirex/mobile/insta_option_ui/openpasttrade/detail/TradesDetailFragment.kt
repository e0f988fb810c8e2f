/*
 * Shows the detail screen for one option strategy trade as a RecyclerView list held in a single
 * ListSection, and acts as the view side of TradeDetailPresenter. User and dialog actions are
 * pushed into one uiEvent subject, and the observe* overrides expose it split by event type, while
 * results come back as UiState values through the bind, render and show overrides. onViewCreated
 * must run setupRecyclerView before presenter.start, because section and instrumentManager are
 * lateinit and every row-building method uses them. A successful bindStrategyState clears and
 * rebuilds all rows and stores strategyDetailsData, refreshStrategyRows patches the existing rows
 * in place, and buffered streaming ticks reach the header and spread rows through renderResponses.
 */
package com.calrirex.mobile.insta_option_ui.openpasttrade.detail

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.confirmexit.ConfirmExitDialog
import com.calrirex.mobile.insta_option_ui.openpasttrade.OpenPastTradeListFragment
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderData
import com.calrirex.mobile.insta_option_ui.orderresult.OrderResult
import com.calrirex.mobile.insta_option_ui.orderresult.OrderResultDialog
import com.calrirex.mobile.insta_option_ui.orderresult.TradeEditParametersDialog
import com.calrirex.mobile.insta_option_ui.orderresult.TradeInputParameters
import com.calrirex.mobile.insta_option_ui.streamingui.InstaStreamingBaseFragment

import a40.StrategyInfo

import b40.StrategyTradeStatus

import e40.StrategyDetails
import e40.TextColors

import e60.StatusKind

import streaming.CommodityResponse

import presentation.PotDetailView
import f60.StreamEvent
import f60.TradeDetailMapper

import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import l40.ExitSummary
import l40.OrderDataMapper

import container.ContainerState

import m50.FragmentOpenPastTradeDetailBinding

import m60.PnlFormatter

import user.ValidationManager

import errors.ErrorMapper

import tradelist.FinancialTypeLabels
import t50.TradeDetailUiEvent

import u50.TradeDetailPresenter
import u50.UiEvent

import v50.InstrumentManager
import v50.StrategyLegUi
import v50.StrategyOverviewItem
import v50.StrategySummaryItem
import v50.TradeDetailInstrumentItem

import logging.Logger

import uistate.UiState

import analytics.AnalyticsEvents

import sections.ListSection

import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes

import validation.ActionResult

import legs.StrategyLegUiMapper

import h40.StatusHelper

import h60.StrategyLegItem

/**
 * Implements the UiEvent view contract: the observe* overrides hand out filtered streams of
 * uiEvent, and the remaining overrides receive loading, error and success states to render.
 */
class TradesDetailFragment :
    InstaStreamingBaseFragment(),
    UiEvent {

    /**
     * Assigned only in onAttach, and only when an OpenPastTradeListFragment is among the
     * activity's fragments; isTradeListAttached reports whether that happened.
     */
    private lateinit var tradeListUiEvents: PublishSubject<tradelist.UiEvent>

    @Inject
    lateinit var presenter: TradeDetailPresenter


    /**
     * Last successfully loaded strategy, set in bindStrategyState; renderResponses checks
     * isInitialized so ticks arriving before the first load are dropped, while the exit and
     * edit-parameter flows read it directly.
     */
    private lateinit var strategyDetailsData: StrategyDetails
    /**
     * Header row, recreated on every full rebuild; renderResponses pushes live prices into
     * whichever instance is current.
     */
    private lateinit var tradeDetailInstrumentItem: TradeDetailInstrumentItem

    @Inject
    lateinit var validationManager: ValidationManager


    private lateinit var binding: FragmentOpenPastTradeDetailBinding
    /**
     * Single section holding every row, created in setupRecyclerView; its groups are walked by
     * refreshStrategyRows to update rows by type.
     */
    private lateinit var section: ListSection

    @Inject
    lateinit var strategyLegUIMapper: StrategyLegUiMapper

    @Inject
    lateinit var preferences: SharedPreferences

    override fun getLayoutId(): Int =
        R.layout.fragment_open_past_trade_detail

    /**
     * Kept so that onEditParametersResult can dismiss the same dialog once the edit succeeds.
     */
    private lateinit var tradeEditParametersDialog: TradeEditParametersDialog
    /**
     * Created in setupRecyclerView; supplies the instrument row, the streaming instrument list,
     * the last traded price and the selected leg used for pricing.
     */
    private lateinit var instrumentManager: InstrumentManager
    /**
     * Shared event bus: rows, the confirm-exit dialog and local handlers all emit into it, and
     * each observe* method filters it by event subclass.
     */
    private val uiEvent = PublishSubject.create<TradeDetailUiEvent>()

    /**
     * Passed to every StrategyLegItem built in addLegItems.
     */
    val uiEventSubjects = PublishSubject.create<StreamEvent>()


    /**
     * Set only when the strategy has more than one leg; renderResponses writes the formatted live
     * rate into this row.
     */
    private lateinit var currentSpreadStrategyItem: StrategyLegItem
    /**
     * Receives batches from the one-second buffered stream subscribed in setupRecyclerView. Each
     * response is bound against the strategy's scrip code and exchange segment, and the callback
     * updates the header price; afterwards the spread row, if any, shows the manager's current LTP
     * formatted for the first leg's exchange.
     */
    fun renderResponses(values: List<CommodityResponse>) {
        // An empty buffer window produces an empty list, which needs no work.
        if (values.isEmpty()) return

        // Streaming can start before the first successful load, when there are no details to match
        // against.
        if (!::strategyDetailsData.isInitialized) return

        for (token in values) {

            val scripCode = strategyDetailsData.info.scripCode
            val exchangeSegment = strategyDetailsData.info.exchangeSegment
            instrumentManager.bindLegPrice(token, scripCode, exchangeSegment) { (ltp, isLoss, pchange) ->
                if (::tradeDetailInstrumentItem.isInitialized) {
                    // A missing LTP is shown as 0 rather than skipping the update.
                    tradeDetailInstrumentItem.updatePrice(ltp?.toFloat() ?: 0f, isLoss, pchange)
                }
            }

        }


        // Only multi-leg strategies set this row, so single-leg strategies skip the spread update.
        if (::currentSpreadStrategyItem.isInitialized) {

            // The first leg's scrip info decides the exchange used for rate formatting, matching
            // how addLegItems builds the rows.
            val leg = strategyDetailsData.legs.get(0)

            val stockStreamRateFormat = leg.scripInfo()
            val ltp = instrumentManager.getLtp()

            ltp?.let {
                // Nothing is written when either the LTP or the formatted rate is null, so the row
                // keeps its previous text.
                val formattedStreamRate = PnlFormatter.formatRate(it, stockStreamRateFormat.exchange)
                formattedStreamRate?.let { rate ->
                    currentSpreadStrategyItem.setText(rate)
                }


            }

        }


    }

    /**
     * Asks for a silent refresh after an order result dialog that has a done action, so the rows
     * reflect the new order state.
     */
    private val orderResultHandler: (OrderResult) -> Unit = {
        if (it.doneAction != null) {
            uiEvent.onNext(TradeDetailUiEvent.Refresh(silently = true))
        }
    }

    /**
     * Forwards the values confirmed in the edit-parameters dialog as a TradeInput event.
     */
    private val tradeInputParametersHandler: (TradeInputParameters) -> Unit = {
        uiEvent.onNext(TradeDetailUiEvent.TradeInput(it))
    }

    /**
     * Builds a fresh header row wired to uiEvent so its clicks join the same stream; on a rebuild
     * it is the first row added after section.clear.
     */
    fun bindStrategyHeader(strategyDetails: StrategyDetails, args: TradeDetailModule.TradeDetailInput, proMode: Boolean) {
        tradeDetailInstrumentItem = TradeDetailInstrumentItem(
            strategyDetails.info, strategyDetails.symbol, uiEvent, proMode = proMode
        )
        section.add(tradeDetailInstrumentItem)
    }

    /**
     * Valid only after the first successful bindStrategyState, because the lateinit field is unset
     * before that.
     */
    override fun getStrategyDetails(): StrategyDetails = strategyDetailsData

    fun addOverviewItem(strategy: StrategyInfo) {
        val details = TradeDetailMapper.toSummary(strategy)
        val item = StrategySummaryItem(details)
        section.add(item)
    }

    /**
     * bindInstruments must run first, since getInstrumentItem and getInstruments read what it
     * stores; the row background depends on pro mode, and the instrument list is then sent for
     * streaming.
     */
    fun addInstrumentItems(strategyDetails: StrategyDetails, proMode: Boolean) {
        instrumentManager.bindInstruments(
            strategyDetails,
            TextColors(R.color.dabblerTitleColor, R.color.dabblerSubTitleColor),
            if (proMode) R.color.colorDarkModeGreyDenseFour else R.color.insta_white_three,
            strategyDetails.info.status()
        )
        val instrumentItem = instrumentManager.getInstrumentItem()
        section.add(instrumentItem)
        loadInstrumentList()
    }

    fun addLegItems(strategyDetails: StrategyDetails, proMode: Boolean) {
        // Rows are derived from the strategy, the current LTP and the first leg's scrip info, so
        // row values reflect prices at build time.
        val legRows = TradeDetailMapper.toLegRows(
            strategyDetails,
            instrumentManager.getLtp(),
            strategyDetails.legs[0].scripInfo()
        )
        val legItems = legRows.map {
            StrategyLegItem(
                it, uiEventSubjects,
                exchange = strategyDetails.legs[0].scripInfo().exchange,
                proMode = proMode,
                showDivider = true
            )
        }
        section.addAll(legItems)
        // Multi-leg strategies show a spread row that follows the live rate
        if (strategyDetails.legs.size > 1) {
            // Requires toLegRows to yield a row labelled exactly "Current Spread" for multi-leg
            // strategies; otherwise first throws NoSuchElementException.
            currentSpreadStrategyItem = legItems.first { it.getLegData().label == "Current Spread" }
        }
    }

    fun loadInstrumentList() {
        val itemList = instrumentManager.getInstruments().toMutableList()
        // A copy of the manager's list is handed to sendRequests, so later changes inside the
        // manager do not alter what was sent.
        sendRequests(itemList.toList())
    }

    private fun onExitOrCancelClicked(view: View) {
        // The emitted Exit event carries the trade mode and symbol of the last loaded strategy.
        uiEvent.onNext(TradeDetailUiEvent.Exit(strategyDetailsData.info.tradeMode(), strategyDetailsData.symbol))
    }

    /**
     * Open trades get an "Exit" button; every other status gets "Cancel".
     */
    fun isExitStatus(strategyTradeStatus: StrategyTradeStatus): Boolean =
        strategyTradeStatus.isOpen()

    /**
     * Checks run in order, so the first match wins: a live open trade that is inactive is not
     * LiveOpen, and because PaperOpen needs a non-live mode it falls to the pending check and
     * otherwise becomes Closed.
     */
    fun resolveStatusType(info: StrategyInfo): StatusKind =
        if (info.tradeMode().isLive() && info.status().isOpen() && info.isActive()) {
            StatusKind.LiveOpen
        } else if (!info.tradeMode().isLive() && info.status().isOpen()) {
            StatusKind.PaperOpen
        } else if (info.status().isPending()) {
            StatusKind.Pending
        } else {
            StatusKind.Closed
        }

    /**
     * Each observe* method returns uiEvent narrowed with ofType, so a subscriber sees only events
     * of that one subclass.
     */
    override fun observeDismissEvents() = uiEvent.ofType(TradeDetailUiEvent.Dismiss::class.java)
    override fun observeRetryEvents() = uiEvent.ofType(TradeDetailUiEvent.Retry::class.java)


    /**
     * Sets the loading flag, shows errors as a long toast, and on success runs
     * validationManager.validate; only an ActionResult.Valid outcome emits EditParameters,
     * carrying the validated prices, quantity and the activation flag.
     */
    override fun renderTradeValidation(
        uiModel: UiState<PotDetailView.ValidationResult>,
        isForStrategyActivation: Boolean
    ) {
        setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val message = ErrorMapper.toAppError(uiModel.error).getMessage(requireContext())
            Logger.debug("Validation Message :$message")
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        }

        if (uiModel is UiState.SuccessState) {
            val validationResult = uiModel.data
            validationManager.validate {
                if (it == ActionResult.Valid)
                    uiEvent.onNext(
                        TradeDetailUiEvent.EditParameters(
                            TradeInputParameters(
                                targetPrice = validationResult.targetPrice,
                                slPrice = validationResult.slPrice,
                                entryPrice = validationResult.entryPrice,
                                quantity = validationResult.quantity,
                                isForStrategyActivation = isForStrategyActivation
                            )

                        )
                    )
            }
        }
    }

    override fun observeSubmitEvents() = uiEvent.ofType(TradeDetailUiEvent.Submit::class.java)
    override fun observeExitEvents() = uiEvent.ofType(TradeDetailUiEvent.Exit::class.java)
    override fun observeDetailEvents() = uiEvent.ofType(TradeDetailUiEvent.Detail::class.java)
    override fun observeEditEvents() = uiEvent.ofType(TradeDetailUiEvent.Edit::class.java)
    override fun observeRefreshRequests() = uiEvent.ofType(TradeDetailUiEvent.Refresh::class.java)
    override fun observeEditParameterEvents() =
        uiEvent.ofType(TradeDetailUiEvent.EditParameters::class.java)

    override fun observeTradeInputEvents() =
        uiEvent.ofType(TradeDetailUiEvent.TradeInput::class.java)

    override fun observeCloseEvents() = uiEvent.ofType(TradeDetailUiEvent.Close::class.java)
    override fun observeBackEvents() = uiEvent.ofType(TradeDetailUiEvent.Back::class.java)
    override fun observeTradeActionEvents() =
        uiEvent.ofType(TradeDetailUiEvent.TradeAction::class.java)


    /**
     * True only when onAttach found the trade list fragment and took its event subject.
     */
    override fun isTradeListAttached() = ::tradeListUiEvents.isInitialized

    /**
     * Sends the ScreenClosed analytics event.
     */
    override fun emitPageLoadState() =
        analyticsEvents.onNext(AnalyticsEvents.ScreenClosed)


    /**
     * The trade action is emitted only if validation returns Valid; any other result drops it.
     */
    override fun onTradeAction(tradeAction: FinancialTypeLabels) {
        validationManager.validate {
            if (it == ActionResult.Valid)
                uiEvent.onNext(TradeDetailUiEvent.TradeAction(tradeAction))
        }
    }

    /**
     * Builds an ExitSummary from the loaded strategy and maps its exit legs to OrderData for the
     * confirm dialog. The dialog emits into uiEvent, so its choices flow through the same observe*
     * streams.
     */
    override fun showConfirmExitDialog(apiError: Boolean) {
        val exitSummary = ExitSummary(
            legs = strategyDetailsData.legs,
            symbol = strategyDetailsData.symbol,
            strategyIsActive = strategyDetailsData.info.isActive(),
            apiError = apiError,
            type = strategyDetailsData.info.tradeMode()
        )
        // Simulated and live modes both set the cross action flag.
        val isHomePage = exitSummary.tradeMode().isSimulated() || exitSummary.tradeMode().isLive()

        val orderDetails = mutableListOf<OrderData>()
        orderDetails.addAll(exitSummary.exitLegs().map { OrderDataMapper.toOrderData(it) })

        val dialog = ConfirmExitDialog.newInstance(
            list = ArrayList(orderDetails),
            isConfirm = isExitStatus(strategyDetailsData.info.status()),
            uiEventSubject = uiEvent,
            orderId = strategyDetailsData.info.strategyId,
            isMarketOpen = orderDetails.all { it.isMarketOpen },
            isCrossAction = isHomePage
        )
        dialog.show(childFragmentManager, "")
    }

    /**
     * On success shows a non-cancellable result dialog whose done action triggers
     * orderResultHandler's silent refresh; errors go to showMessage.
     */
    override fun showOrderResult(uiModel: UiState<String>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            showMessage(ErrorMapper.map(uiModel.error).getMessage(requireContext()))
        }

        if (uiModel is UiState.SuccessState) {
            val orderId = uiModel.data
            OrderResultDialog.newInstance(
                OrderResult(
                    icon = R.drawable.ic_insta_checked,
                    message1 = -1,
                    messageoneString = orderId,
                    doneAction = R.string.btn_done
                ), listener = orderResultHandler
            ).apply { isCancelable = false }.show(childFragmentManager, "")
        }
    }

    /**
     * The toolbar is shown and the footer hidden for this screen.
     */
    override fun createDefaultContainerState(): ContainerState =
        ContainerState(isToolbarVisible = true, isFooterVisible = false)

    /**
     * Behaves exactly like showOrderResult: loading flag, error message, or a non-cancellable
     * result dialog wired to orderResultHandler.
     */
    override fun onOrderResult(uiModel: UiState<String>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            showMessage(ErrorMapper.map(uiModel.error).getMessage(requireContext()))
        }

        if (uiModel is UiState.SuccessState) {
            val orderId = uiModel.data
            OrderResultDialog.newInstance(
                OrderResult(
                    icon = R.drawable.ic_insta_checked,
                    message1 = -1,
                    messageoneString = orderId,
                    doneAction = R.string.btn_done
                ), listener = orderResultHandler
            ).apply { isCancelable = false }.show(childFragmentManager, "")
        }
    }

    /**
     * Existing rows are updated in place rather than rebuilt. The overview action, the exit
     * button and the other rows all read the new result.
     */
    override fun refreshStrategyRows(uiModel: UiState<StrategyDetails>) {
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            // Rows are matched by runtime type; a row whose type is not listed stays as it is.
            for (item in section.groups) {
                when (item) {
                    is StrategyOverviewItem -> {
                        // Same rule as StatusKind.LiveOpen: the overview action shows only for a
                        // live, open and active strategy.
                        val showAction = result.info.tradeMode()
                            .isLive() && result.info.status()
                            .isOpen() && result.info.isActive()
                        item.setActionVisible(showAction)
                    }

                    is TradeDetailInstrumentItem -> {
                        item.updateStrategy(result.info)
                    }

                    is StrategyLegUi -> {
                        // The leg mapping is repeated for each StrategyLegUi row, and a row is
                        // updated only when its leg model equals a freshly mapped leg.
                        val mappedLegs = strategyLegUIMapper.mapLegs(
                            result.legs,
                            result.info.strategyId
                        )
                        for (leg in mappedLegs) {
                            if (item.legModel() == leg) {
                                item.updateLeg(
                                    leg,
                                    result.info.status(),
                                    result.positionInfo(leg)
                                )
                            }
                        }
                    }


                    is StrategySummaryItem -> {
                        val details = TradeDetailMapper.toSummary(result.info)
                        item.setSummary(details)
                    }

                    is StrategyLegItem -> {
                        // Leg rows are recomputed with the current LTP and matched by label, so a
                        // row whose label no longer appears keeps its old data.
                        val ltp = instrumentManager.getLtp()
                        val details = TradeDetailMapper.toLegRows(
                            result,
                            ltp,
                            result.legs.get(0).scripInfo()
                        )

                        for (row in details) {
                            val label = row.label
                            if (label == item.getLegData().label) {
                                item.updateLegData(row)
                            }
                        }
                    }
                }
            }

            // Button text and visibility follow the same rules used in bindStrategyState, so a
            // refresh and a full rebuild end in the same button state.
            binding.btnExitOrCancel.text = if (isExitStatus(result.info.status())) "Exit" else "Cancel"

            val mode = result.info.tradeMode()
            val status = result.info.status()

            // Hidden when closed, expired for this mode, or inactive; shown in every other case.
            binding.btnExitOrCancel.visibility =
                if (StatusHelper.isClosed(status) || StatusHelper.isExpired(mode, status) || !result.info.isActive()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    /**
     * Full rebuild path. On success the rows are added in order: header, strategy overview with
     * trade inputs, instrument row, "Overview" header, summary and leg rows.
     */
    override fun bindStrategyState(
        uiModel: UiState<StrategyDetails>,
        args: TradeDetailModule.TradeDetailInput
    ) {
        // Keeps the pull-to-refresh spinner in step with the loading state.
        binding.swipeToRefresh.isRefreshing = uiModel.isLoading


        if (uiModel is UiState.ErrorState) {
            val message = uiModel.error
            // The error is shown inside the list, and the exit button is hidden so no action can
            // target a strategy that failed to load.
            section.showError(message)
            binding.btnExitOrCancel.visibility = View.GONE

        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            // Without clearing, every reload would append a second copy of all rows.
            section.clear()

            // Pro mode defaults to false when the preference was never written.
            val proMode = this.preferences.getBoolean("instapromode", false)
            // Stored before the rows are built so later handlers such as renderResponses and the
            // exit flow see this load.
            strategyDetailsData = result
            bindStrategyHeader(result, args, proMode)

            val type = resolveStatusType(result.info)
            // Trade inputs are offered for open or pending strategies, but only while the strategy
            // is active.
            val showTradeInput =
                (result.info.status().isOpen() || result.info.status().isPending()) && result.info.isActive()


            this.section.add(
                StrategyOverviewItem(
                    tradeInputFutVisible = showTradeInput,
                    headerName = "Your Option Strategies",
                    tradeMode = result.info.tradeMode(),
                    uiEvents = uiEvent,
                    high = result.high,
                    low = result.low,
                    streetDate = result.info.streetDate,
                    buyAvg = result.close,
                    statusType = type,
                    optionStrategyType = result.info.optionStrategyType
                )
            )




            addInstrumentItems(result, proMode)
            this.section.add(StrategyOverviewItem(headerName = "Overview", tradeMode = result.info.tradeMode()))
            addOverviewItem(result.info)

            addLegItems(result, proMode)

            binding.btnExitOrCancel.text =
                if (isExitStatus(strategyDetailsData.info.status())) "Exit" else "Cancel"

            val mode = strategyDetailsData.info.tradeMode()
            val status = strategyDetailsData.info.status()

            binding.btnExitOrCancel.visibility =
                if (StatusHelper.isClosed(status) || StatusHelper.isExpired(mode, status) || !strategyDetailsData.info.isActive()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            // The listener is set again on each successful load; it reads strategyDetailsData when
            // clicked, so it always uses the latest load.
            binding.btnExitOrCancel.setOnClickListener {
                onExitOrCancelClicked(it)
            }
        }
    }

    override fun isScreenVisible(): Boolean {
        // Both resumed and visible must hold, so a resumed but hidden fragment reports false.
        return isResumed && isVisible
    }

    override fun showEditParametersDialog(tradeInputParameters: TradeInputParameters) {

        // More than one leg switches both pricing and the dialog into multi-leg mode.
        val multiLegs = strategyDetailsData.legs.size > 1
        val resolvedParams = resolvePricing(tradeInputParameters, multiLegs)

        val instrumentItem = strategyDetailsData.legs[0]
        val streamRateFormat = instrumentItem.scripInfo()

        tradeEditParametersDialog = TradeEditParametersDialog.newInstance(
            listener = tradeInputParametersHandler,
            tradeInputParameters = resolvedParams,
            isCurrency = streamRateFormat.exchange.isCurrency(),
            isMultiLeg = multiLegs
        )

        tradeEditParametersDialog.show(childFragmentManager, "")
    }

    private fun resolvePricing(
        params: TradeInputParameters,
        multiLegs: Boolean
    ): TradeInputParameters {
        // Activation requests are adjusted against live prices; any other request keeps the
        // entered values.
        return if (params.isForStrategyActivation) applyLivePricing(
            params,
            multiLegs
        ) else applyDefaultPricing(params, multiLegs)
    }

    private fun applyDefaultPricing(
        params: TradeInputParameters,
        multiLegs: Boolean
    ): TradeInputParameters {
        // Single-leg reads the selected leg's last price, multi-leg the manager's LTP with 0 when
        // absent.
        val ltp: Float = if (!multiLegs) {
            val leg = instrumentManager.getSelectedLeg()
            val cmp = leg.scrip().lastPrice
            cmp
        } else {
            instrumentManager.getLtp()?.toFloat() ?: 0.0f
        }

        // The entry price is left as it was entered
        params.entryPrice = params.entryPrice
        return params
    }

    /**
     * Mutates and returns the same params instance. For single-leg buys the target becomes
     * max(cmp, target) and the stop-loss min(cmp, sl), so cmp 105 with target 100 and sl 95 gives
     * target 105 and sl 95; sells use the opposite bounds.
     */
    private fun applyLivePricing(
        params: TradeInputParameters,
        multiLegs: Boolean
    ): TradeInputParameters {
        if (!multiLegs) {

            val selectedLeg = instrumentManager.getSelectedLeg()
            val cmp = selectedLeg.scrip().lastPrice

            // A missing target or stop-loss counts as 0 in the comparisons, so a buy with no
            // target and cmp 50 ends with target 50.
            val targetPriceValue = params.targetPrice ?: 0.0f
            val slPriceValue = params.slPrice ?: 0.0f

            // The entry price is replaced by the current price only when one was already supplied;
            // a null entry price stays null.
            params.entryPrice = if (params.entryPrice != null) cmp else params.entryPrice

            if (selectedLeg.trade().action().isBuy()) {
                // BUY side
                params.targetPrice = if (cmp > targetPriceValue) cmp else targetPriceValue
                params.slPrice = if (cmp < slPriceValue) cmp else slPriceValue
            } else {
                // SELL side
                params.targetPrice = if (cmp < targetPriceValue) cmp else targetPriceValue
                params.slPrice = if (cmp > slPriceValue) cmp else slPriceValue
            }
        } else {
            // Multi-leg strategy
            val targetPriceValue = params.targetPrice ?: 0.0f
            // Multi-leg uses the manager's LTP, falling back to 0.
            val cmp: Float = instrumentManager.getLtp()?.toFloat() ?: 0.0f
            val slPriceValue = params.slPrice ?: 0.0f

            params.entryPrice = if (params.entryPrice != null) cmp else params.entryPrice

            // A zero price leaves both values unchanged; otherwise target is min(cmp, target) and
            // stop-loss max(cmp, sl), so cmp 12 with target 20 and sl 5 gives target 12 and sl 12.
            params.targetPrice = if (cmp != 0.0f && cmp < targetPriceValue) cmp else targetPriceValue
            params.slPrice = if (cmp != 0.0f && cmp > slPriceValue) cmp else slPriceValue
        }

        return params
    }

    override fun hasSectionItems(): Boolean {
        return section.hasItems()
    }

    fun setupRecyclerView() {
        // The section's retry action emits Retry into uiEvent, which reaches observeRetryEvents
        // subscribers.
        section = ListSection { uiEvent.onNext(TradeDetailUiEvent.Retry) }
        // The manager is created here, so every row-building method depends on this call having
        // run first.
        instrumentManager = InstrumentManager(strategyLegUIMapper)

        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)

        val recycler = binding.recycler
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter

        val simpleItemAnimator = recycler.itemAnimator as? SimpleItemAnimator
        // Disabling change animations keeps in-place row updates from cross-fading on every price
        // tick.
        simpleItemAnimator?.setSupportsChangeAnimations(false)

        // Ticks are collected into one-second batches; the subscription is added to disposables so
        // it is disposed along with the others.
        val disposable = onBufferedStreamReceived(1000L, TimeUnit.MILLISECONDS).subscribe {
            renderResponses(it)
        }
        disposables.add(disposable)
    }

    override fun observeSwipeRefresh(): Observable<Unit> =
        binding.swipeToRefresh.refreshes()


    /**
     * Errors show a long toast. On success the stored edit dialog is dismissed, ScreenClosed is
     * sent to analytics, and a result dialog with a no-op listener is shown, so unlike
     * orderResultHandler no refresh is requested.
     */
    override fun onEditParametersResult(uiModel: UiState<String>, success: Boolean) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val message = ErrorMapper.toAppError(
                uiModel.error
            ).getMessage(requireContext())

            Toast.makeText(
                requireContext(),
                message,
                Toast.LENGTH_LONG
            ).show()
        }

        if (uiModel is UiState.SuccessState) {
            val orderId = uiModel.data

            tradeEditParametersDialog.dismiss()
            emitPageLoadState()

            OrderResultDialog.newInstance(
                OrderResult(
                    icon = R.drawable.ic_insta_checked,
                    message1 = -1,
                    messageoneString = orderId,
                    doneAction = R.string.btn_done_text
                )
            ) { /* no-op */ }
                .show(childFragmentManager, "")
        }
    }

    override fun onBackPressed(): Boolean {
        // Missing arguments fall back to an empty bundle, which yields a null source and therefore
        // no list refresh.
        val source = (arguments ?: Bundle.EMPTY)
            .getString("argsTradeDetailPageSource")


        // Only a screen opened from the open-trade source asks the list to reload its orders on
        // back.
        if (source == "opentrade") {
            tradeListUiEvents.onNext(tradelist.UiEvent.OrderRefresh)
        }

        return super.onBackPressed()
    }

    override fun onBackRequested() {
        // Unlike onBackPressed, this path refreshes the list whatever the source.
        tradeListUiEvents.onNext(tradelist.UiEvent.OrderRefresh)
    }

    override fun onAttach(context: Context) {
        // This brings in tradeListUiEvents when this detail screen is opened
        // from the open/past trades list.
        requireActivity().supportFragmentManager.fragments.forEach {
            if (it is OpenPastTradeListFragment) {
                tradeListUiEvents = it.uiEvents
            }
        }
        super.onAttach(context)
    }

    override fun getMenuResId(): Int = R.menu.insta_trade_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(R.string.insta_open_past_trade_detail_title)

        binding = FragmentOpenPastTradeDetailBinding.bind(view)
        setupRecyclerView()
        // Started after setupRecyclerView so any presenter callback finds section and
        // instrumentManager already set.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // The presenter is stopped before the adapter is cleared, so it does not render into a
        // list that is being torn down.
        presenter.stop()
        // Detaching the adapter releases it from the RecyclerView being destroyed with the view.
        binding.recycler.adapter = null
        super.onDestroyView()
    }

}
