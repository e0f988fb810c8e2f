/*
 * Shows one options strategy as a Groupie list and turns user actions into presenter events. User
 * actions come from the quantity buttons, the quantity field, swipe refresh and taps inside list
 * items, and they are pushed into PublishSubjects that the presenter reads through the
 * PotDetailView observable methods. Results come back as UiModel values that rebuild or patch the
 * list, the quantity controls and the trade button. Price ticks arrive in 200 ms batches and reach
 * the instrument items through InstrumentManager. Most state (lotQty, maxLotSize, price, ltp,
 * ltpValue, strategyDetailsData) is valid only after the first successful renderStrategyDetails.
 */
package com.calrirex.mobile.insta_option_ui.potdetail

import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputFilter
import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.orderpreview.ActionScripOrder
import com.calrirex.mobile.insta_option_ui.orderpreview.ConFirmArgumentData
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderData
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderPreviewFragment
import com.calrirex.mobile.insta_option_ui.streamingui.InstaStreamingBaseFragment

import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

import common.NumberUtils
import user.UserManager
import user.ValidationManager

import databinding.FragmentTradeDetailBinding

import details.ContractSpec
import details.OrderLeg
import details.StrategyDetails
import details.StrategyHeader

import analytics.AnalyticsEvents

import formatting.AmountFormatter
import formatting.StringExtensions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import io.reactivex.subjects.PublishSubject

import items.HeadingItem
import items.InstrumentManager
import items.InsufficientFundItem
import items.ProfitAndLossItem
import items.StrategyHeaderItem
import items.TradeParameterItem

import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

import legs.StrategyLeg
import legs.StrategyLegUiMapper

import mappers.toScripData

import com.calrirex.trading.core.trade.OrderAction

import timber.log.Timber

import presentation.LegDetail
import presentation.PotDetailFormatter
import presentation.PotDetailNavEvent
import presentation.PotDetailPresenter
import presentation.PotDetailUiEvent
import presentation.PotDetailView
import presentation.TradeSummary

import screens.Screen

import scrips.ActionScrip

import sections.ListSection as DetailSection

import strategies.StrategyInfo

import streaming.CommodityResponse as StreamResponse

import trade.LegQuote
import trade.ParameterType
import trade.StrategyType
import trade.TradeRequest

import uimodel.UiModel

import validation.ActionResult

import views.ViewUtils

import widgets.ViewStateUtils

/**
 * Several lateinit fields are assigned only in onViewCreated or in the Success branch of
 * renderStrategyDetails. Any method that reads them (netPremium, bindTradeSummary, fundCheckInput,
 * strategyName) needs those to have run first.
 */
class PotDetailFragment: InstaStreamingBaseFragment(), PotDetailView {
    private lateinit var groupAdapterOptionDetails: GroupAdapter<GroupieViewHolder>
    /**
     * Assigned only by addInsufficientFundItem. Other code touches it only while
     * insufficientFundsShown is true, either directly or through checkFunds.
     */
    private lateinit var insufficientFundItem: InsufficientFundItem
    /**
     * Assigned by addProfitAndLossItem during a strategy render, so bindTradeSummary can run only
     * after that render.
     */
    private lateinit var profitAndLossItem: ProfitAndLossItem
    /**
     * Set from the strategy type before addHeaderItem and addInstrumentItems, which both pass it
     * on.
     */
    private var productCode = 0
    /**
     * Holds the available-funds amount given to renderStrategyDetails and renderAvailableFunds. It
     * is compared with required funds in checkFunds.
     */
    var ltp: Double = 0.0
    /**
     * Entry price or net premium. It is written by bindFundValues, onLtpReceived, onLtpChanged and
     * setLtp, and is read into TradeRequest, FundCheckInput and the entry price row.
     */
    private var ltpValue: Float = 0f
    private var marginValue = 0f
    private var premiumValue = 0f
    private var instaProMode = false
    /**
     * While false, liveTradeRequest computes the price from current leg quotes instead of
     * ltpValue. In that state onLtpReceived also asks for a refresh.
     */
    private var streamingActive = false
    private lateinit var strategyDetailsData: StrategyDetails
    /**
     * Decides whether checkFunds adds a new insufficient-funds item or updates the shortfall of
     * the one already shown.
     */
    private var insufficientFundsShown = false
    private var contractSpec: ContractSpec? = null
    @Inject lateinit var presenter: PotDetailPresenter
    @Inject lateinit var validationManager: ValidationManager
    @Inject lateinit var strategyLegUIMapper: StrategyLegUiMapper
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var preferences: SharedPreferences
    private lateinit var section: DetailSection
    private lateinit var binding: FragmentTradeDetailBinding
    /**
     * Required funds; for spreads this is the lower bound. updateParameter sets it before the
     * AVAILABLE_FUNDS row and checkFunds read it.
     */
    private var price = 0.0f
    private var priceRange = 0.0f
    private var previousPrice = 0.0f
    /**
     * Trade parameter rows. They are found by title in updateAvailableFunds, updateEntryPrice and
     * findParameterItem.
     */
    private var legItems: MutableList<TradeParameterItem> = ArrayList()
    private lateinit var instrumentManager: InstrumentManager
    /**
     * One subject carries every PotDetailUiEvent subtype. It is also handed to list items, so
     * their taps arrive here.
     */
    private val uiEventSubjects = PublishSubject.create<PotDetailUiEvent>()
    private val navEventSubject = PublishSubject.create<PotDetailNavEvent>()
    private val fundTransferPublishSubject = PublishSubject.create<String>()
    /**
     * Receives only outputs that passed validation in renderOrderRequest.
     */
    private val orderRequestSubject = PublishSubject.create<PotDetailView.OrderRequestOutput>()

    /**
     * Header, profit and loss, heading and disclaimer items. They are kept so the next successful
     * render can remove them from the section.
     */
    private var detailItems: MutableList<Group> = ArrayList()
    /**
     * The full ordered item list handed to section.update. It also holds instrument, parameter and
     * insufficient-funds items.
     */
    private var sectionItems: MutableList<Item<*>> = ArrayList()
    /**
     * The chosen lot count, default 1. setQtyColor overwrites it, and it is sent in every
     * TradeRequest and FundCheckInput.
     */
    private var lotQty :Int = 1
    private var maxLotSize:Int = 1
    /**
     * Publishes ErrorShown for errorEvents() subscribers.
     */
    override fun showError(message: String) {
        uiEventSubjects.onNext(
            PotDetailUiEvent.ErrorShown
        )
    }

    val addQtyAction: () -> Unit = {
        uiEventSubjects.onNext(
            PotDetailUiEvent.AddQty
        )
    }

    val removeQtyAction: () -> Unit = {
        uiEventSubjects.onNext(
            PotDetailUiEvent.RemoveQty
        )
    }

    /**
     * Publishes Refresh. It is called by the section's retry callback, the first LTP when not
     * streaming, a successful quantity update and onStart after a long background stay.
     */
    fun refreshData(){
        uiEventSubjects.onNext(
            PotDetailUiEvent.Refresh
        )
    }

    /**
     * binding must be bound before the click and list setup that read it. instrumentManager is
     * built before presenter.start().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTradeDetailBinding.bind(view)
        setTitleRes(R.string.page_title_dabbler)
        bindAddRemoveQtyClicks()
        setupSectionList()
        instrumentManager = InstrumentManager(strategyLegUIMapper, uiEventSubjects)
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ViewCreated)
    }

    private fun bindAddRemoveQtyClicks() {
        val binding1 = binding
        // Subscriptions go into the base class's disposables so they end with it.
        val compositeDisposable = disposables
        var addQtyClicks = binding1.imgAddQty.clicks()
            .subscribe{
                increaseQty()
            }
        compositeDisposable.add(addQtyClicks)
        var removeQtyClicks = binding1.imgRemoveQty.clicks()
            .subscribe{
                decreaseQty()
            }
        compositeDisposable.add(removeQtyClicks)
        // The quantity field passes through a chain. The 500 ms debounce on the main thread waits
        // for typing to pause. startWith("1") applies a default before any text arrives, and the
        // filter drops text that is not an integer. distinctUntilChanged then skips repeats, for
        // example the same number written back by setText. Typing "1" then "12" within 500 ms
        // yields only "12".
        val qtyUpdates = binding1.edtQty.textChanges()
            .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .map { it.toString() }
            .startWith("1")//set 1 as default value
            .filter { it.toIntOrNull() != null || it.toIntOrNull() == 0 }
            .distinctUntilChanged()
            .subscribe {
                // parseInt cannot fail here because the filter above kept only integer text.
                var qty = Integer.parseInt(it)
                applyQty(binding1,qty)
                // QtyChanged reaches the presenter only when binding.swipeToRefresh.isRefreshing is
                // false. applyQty above runs either way, so the buttons and lotQty still follow
                // the typed value.
                if (!binding.swipeToRefresh.isRefreshing)
                    uiEventSubjects.onNext(PotDetailUiEvent.QtyChanged(qty))
            }
        compositeDisposable.add(qtyUpdates)
    }

    private fun setupSectionList() {
        // The section gets refreshData as its retry callback.
        section = DetailSection(::refreshData)
        section.bindEvents(analyticsEvents)
        groupAdapterOptionDetails = GroupAdapter<GroupieViewHolder>()
        groupAdapterOptionDetails.add(section)
        val binding = binding
        with(binding.recyclerView) {
            adapter = groupAdapterOptionDetails
            layoutManager = LinearLayoutManager(requireContext())
            val itemAnimator= getItemAnimator()
            // With change animations off, the frequent refresh() calls on ticking items redraw in
            // place without a cross-fade.
            if (itemAnimator is SimpleItemAnimator) {
                (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
            }
        }
        val compositeDisposable = disposables
        // Ticks are delivered as lists gathered over a 200 ms window. Each non-empty list is
        // handled by updateItems.
        val throttledListUpdates = onBufferedStreamReceived(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
            .subscribe { updateItems(it) }
        compositeDisposable.add(throttledListUpdates)
    }

    companion object {
        private const val THROTTLE_WINDOW_MS: Long = 200L
    }
    /**
     * Empty or non-numeric text counts as 0. Below maxLotSize the value is raised by one and
     * written back to the field, and the change then goes through the debounced text pipeline to
     * applyQty and QtyChanged. With maxLotSize 5 and text "5", only the message is shown.
     */
    fun increaseQty() {
        var binding = this.binding
        val qty = binding.edtQty.text.toString().toIntOrNull()
        var qtyValue = qty ?: 0

        if (qtyValue < maxLotSize) {
            qtyValue++
            if (instaProMode) {
                binding.imgRemoveQty.setColorFilter(
                    resources.getColor(
                        R.color.white_three
                    )
                )
            } else {
                binding.imgRemoveQty.setColorFilter(
                    resources.getColor(
                        R.color.colorDarkBlue2
                    )
                )
            }
            binding.edtQty.setText(qtyValue.toString())
        } else {
            val validationMsg = getString(R.string.po_validation_msg_please_enter_quantity_less_than_max_lot, maxLotSize)
            showMessage(validationMsg)
        }
    }

    /**
     * Empty or "0" shows the enter-quantity message. A value of 1 or less shows the max-lot
     * message and keeps the text. A value of 2 becomes 1 and clears the remove tint. Any larger
     * value just drops by one. Only the written-back text drives the later QtyChanged.
     */
    fun decreaseQty() {
        var binding = this.binding
        val qty = binding.edtQty.text.toString().toIntOrNull()
        var qtyValue = qty ?: 0
        when {
            qtyValue == 0 -> {
                binding.imgRemoveQty.colorFilter = null
                val validationMsg = getString(R.string.error_msg_enter_qty)
                showMessage(validationMsg)
            }
            qtyValue <= 1 -> {
                binding.imgRemoveQty.colorFilter = null
                val validationMsg = getString(R.string.po_validation_msg_please_enter_quantity_less_than_max_lot,maxLotSize)
                showMessage(validationMsg)
            }
            // 1 is the floor, so the remove button loses its tint here.
            qtyValue == 2 -> {
                qtyValue--
                binding.imgRemoveQty.colorFilter = null

                binding.edtQty.setText(qtyValue.toString())
            }
            else -> {
                qtyValue--
                binding.edtQty.setText(qtyValue.toString())
            }
        }
    }

    /**
     * The add button is active for 1..maxLotSize-1, and at exactly 1 it is only enabled. The
     * remove button is active for 2..maxLotSize. With maxLotSize 10 and qty 12, the field is
     * rewritten to "10", which comes back through the pipeline as applyQty(10). At that point add
     * is inactive, remove is active and lotQty becomes 10.
     */
    private fun applyQty(binding: FragmentTradeDetailBinding, qty: Int) {
        if (qty == 1) {
            this.binding.imgAddQty.isEnabled = true
        } else {
            ViewStateUtils.setActive(this.binding.imgAddQty, qty in 1..maxLotSize - 1)
        }
        ViewStateUtils.setActive(this.binding.imgRemoveQty, qty in 2..maxLotSize)
        if (qty > maxLotSize){
            binding.edtQty.setText(maxLotSize.toString())
        }else{
            setQtyColor(qty)
        }

    }

    /**
     * A tick is forwarded only when some instrument item's leg has the tick's scripCode. Ticks for
     * other scrips are dropped.
     */
    private fun updateItems(items: List<StreamResponse>) {
        if (items.isEmpty()) {
            return
        }
        for (item in items) {
            val instrument = instrumentManager.items().firstOrNull { it.leg.scripCode == item.key.scripCode }
            if (instrument != null) {
                instrumentManager.onTick(item)//update instrument as tick data.
            }
        }
    }

    /**
     * Tints remove only above 1 and never clears the tint. It always stores qty as lotQty.
     */
    fun setQtyColor(qty: Int) {
        if (qty > 1) {
            if (instaProMode) {
                binding.imgRemoveQty.setColorFilter(resources.getColor(R.color.white_three))
            } else {
                binding.imgRemoveQty.setColorFilter(resources.getColor(R.color.colorDarkBlue2))
            }
        }
        lotQty = qty
    }

    /**
     * Each event method like this filters the shared subject by ofType, so a subscriber sees one
     * event subtype. PublishSubject does not replay, so events sent before the presenter
     * subscribes are lost.
     */
    override fun strategyRefreshEvents(): Observable<PotDetailUiEvent.StrategyRefresh> {
        return uiEventSubjects.ofType<PotDetailUiEvent.StrategyRefresh>()
    }

    override fun strategyInfoEvents(): Observable<PotDetailNavEvent.StrategyInfo> {
        return navEventSubject.ofType<PotDetailNavEvent.StrategyInfo>()
    }

    /**
     * Uses the keys of the items built by instrumentManager.setup, so it must follow that call.
     */
    fun subscribeInstruments() {
        val keys = ArrayList(instrumentManager.subscriptionKeys())
        sendRequests(keys)
    }

    /**
     * The swipe spinner is only updated when it is already spinning, so ordinary loads do not
     * start it. The progress bar follows loading only when showProgress is set.
     */
    override fun renderTradeSummary(uiModel: UiModel<TradeSummary>, showProgress: Boolean) {
        if (binding.swipeToRefresh.isRefreshing) {
            binding.swipeToRefresh.setRefreshing(uiModel.isLoading)
        }
        if (showProgress) {
            ViewUtils.setVisible(binding.progressBar, uiModel.isLoading)
        }
        if (uiModel is UiModel.Success) {
            bindTradeSummary(uiModel.data)
        }
        if (uiModel is UiModel.Error) {
            val error = uiModel.cause
            handleError(error)
        }
    }

    fun showBottomView() {
        binding.groupBottomView.visibility = View.VISIBLE
    }

    fun addDisclaimerItem(type: StrategyType) {
        // Added to both lists so the next strategy render removes it.
        val item = HeadingItem(R.string.msg_disclaimer_free_options_pot, uiEvents = uiEventSubjects)
        sectionItems.add(item)
        detailItems.add(item)
    }

    /**
     * Null instrument or display names become "" in each LegDetail.
     */
    override fun legDetails(): List<LegDetail> {
        return instrumentManager.items().map {
            val name = StringExtensions.orDefault(it.leg.instrument.name, "")
            val optionDetails = it.optionDetails
            val transactionType = it.leg.instrument.transactionType
            val lotSize = it.lotSize
            val multiplier = it.multiplier
            val displayName = StringExtensions.orDefault(it.leg.displayName, "")
            LegDetail(displayName, name, optionDetails, transactionType, lotSize, multiplier)
        }
    }

    override fun fundTransferEvents(): Observable<String> {
        return fundTransferPublishSubject.ofType<String>()
    }

    fun updateMarketStatus(isMarketOpen: Boolean) {
        // A closed market shows the banner and disables trading. In renderStrategyDetails,
        // checkFunds runs after this and may change the button again.
        binding.groupMarketClosed.visibility = if (!isMarketOpen) View.VISIBLE else View.GONE
        setTradeEnabled(isMarketOpen)
    }

    override fun refreshEvents(): Observable<PotDetailUiEvent.Refresh> {
        return uiEventSubjects.ofType<PotDetailUiEvent.Refresh>()
    }

    override fun qtyChanges(): Observable<PotDetailUiEvent.QtyChanged> {
        return uiEventSubjects.ofType<PotDetailUiEvent.QtyChanged>()
    }

    // Drops the strategy name prefix from a leg symbol, if present
    fun stripStrategyName(symbol: String, strategyName: String): String {
        // For symbol "ABC 100 CE" and name "ABC", split gives ["", " 100 CE"], and trimming yields
        // "100 CE". Only the text between the first and any second occurrence is kept.
        return if (strategyName.isNotEmpty() && symbol.contains(strategyName)) symbol.split(strategyName)[1].trim() else symbol
    }

    override fun onLtpReceived(fromStream: Boolean) {
        // A net premium of 0 means nothing to show, so the method returns before touching
        // ltpValue. netPremium needs strategyDetailsData and at least one instrument item.
        if (netPremium() == 0.0) {
            return
        }
        ltpValue = netPremium().toFloat()
        updateEntryPrice()
        // Without streaming, each LTP received asks the presenter for fresh data.
        if (!streamingActive) {
            Timber.d("Refresh Data Called on First Ltp Captured")
            refreshData()
        }
    }

    fun setTradeEnabled(enabled: Boolean) {
        binding.btnTrade.isEnabled = enabled
    }

    override fun infoClicks(): Observable<PotDetailUiEvent.InfoClicked> {
        return uiEventSubjects.ofType<PotDetailUiEvent.InfoClicked>()
    }

    fun List<StrategyLeg>.toLegQuotes(): List<LegQuote> {
        // The ltp of each leg's current quote is captured at call time.
        return map { LegQuote(it.instrument.scrip, it.instrument.transactionType, it.quote.ltp) }
    }

    fun updateAvailableFunds(requiredFunds: Float) {
        // Matches the exact title "Available Funds" and formats it from ltp (available funds) and
        // the given required funds.
        val item = legItems.firstOrNull { it.title == "Available Funds" }
        if (item != null) {
            item.parameter.subValue = PotDetailFormatter.formatAvailableFunds(ltp, requiredFunds)
            item.refresh()
        }
    }

    override fun strikeChanges(): Observable<PotDetailUiEvent.StrikeChanged> {
        return uiEventSubjects.ofType<PotDetailUiEvent.StrikeChanged>()
    }

    /**
     * On a valid result, trading is enabled only if no shortfall item is shown and the
     * market-closed banner is hidden. The returned lotQty is then applied and data refreshed. An
     * error disables trading.
     */
    override fun renderQtyUpdate(uiModel: UiModel<PotDetailView.OrderRequestOutput>) {
        ViewUtils.setVisible(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiModel.Success) {
            val output = uiModel.data
            validationManager.validate {
                if (it == ActionResult.Valid) {
                    setTradeEnabled(!insufficientFundsShown && binding.groupMarketClosed.visibility != View.VISIBLE)
                    applyQty(binding, output.lotQty)
                    refreshData()
                }
            }
        }
        if (uiModel is UiModel.Error) {
            val error = uiModel.cause
            setTradeEnabled(false)
            handleError(error)
        }
    }

    override fun payoffClicks(): Observable<PotDetailUiEvent.PayoffClicked> {
        return uiEventSubjects.ofType<PotDetailUiEvent.PayoffClicked>()
    }

    fun bindFundValues(details: StrategyDetails) {
        price = details.strategy.requiredFunds
        previousPrice = price
        ltpValue = details.ltp
        marginValue = details.margin
        premiumValue = details.premium
        // renderStrategyDetails has already cleared sectionItems, including any earlier shortfall
        // item, so the flag is reset. That lets checkFunds add a fresh item.
        insufficientFundsShown = false
    }

    override fun setStreamingActive(active: Boolean) {
        streamingActive = active
        // When streaming stops, the premium is recomputed from the current leg quotes.
        if (!active) {
            onLtpReceived()
        }
    }

    fun showLotQty() {
        // Writing the text feeds the quantity pipeline like typing would.
        binding.edtQty.setText(lotQty.toString())
        if (lotQty > 1) {
            binding.imgRemoveQty.setColorFilter(
                resources.getColor(if (instaProMode) R.color.white_three else R.color.colorDarkBlue2)
            )
        }
    }

    override fun refreshFunds() {
        uiEventSubjects.onNext(PotDetailUiEvent.FundsRefresh)
    }

    override fun legAdditions(): Observable<PotDetailUiEvent.LegAdded> {
        return uiEventSubjects.ofType<PotDetailUiEvent.LegAdded>()
    }

    override fun tradeRequest(): TradeRequest {
        val legQuotes = instrumentManager.legs().toLegQuotes()
        // Uses the stored ltpValue. liveTradeRequest below recomputes it when not streaming.
        return TradeRequest(lotQty, ltpValue, legQuotes, marginValue, premiumValue)
    }

    fun updateProfitAndLoss(item: Item<*>, summary: TradeSummary) {
        // Changes apply only if the item is still in sectionItems and is a ProfitAndLossItem.
        val sectionItem = findSectionItem(item)
        if (sectionItem is ProfitAndLossItem) {
            val profitAndLoss = sectionItem.profitAndLoss
            profitAndLoss.maxProfit = summary.maxProfit
            profitAndLoss.maxLoss = summary.maxLoss
            sectionItem.refresh()
        }
    }

    override fun liveTradeRequest(): TradeRequest {
        val currentLtp = if (streamingActive) ltpValue else netPremium().toFloat()
        val legQuotes = instrumentManager.legs().toLegQuotes()
        return TradeRequest(lotQty, currentLtp, legQuotes, marginValue, premiumValue)
    }

    fun updateParameter(
        type: ParameterType,
        requiredFunds: Float = 0f,
        breakEven: String = "",
        riskReward: String = "",
        fundsRange: Pair<Float, Float> = 0f to 0f
    ) {
        // The row is found by mapping its trimmed title to a ParameterType, so the when matches
        // the requested type. The range case joins both rounded amounts with " / ".
        // AVAILABLE_FUNDS reads price, so it must follow the FUNDS_REQUIRED or
        // FUNDS_REQUIRED_RANGE call.
        val item = findParameterItem(type)
        if (item != null) {
            when (item.parameter.type) {
                ParameterType.FUNDS_REQUIRED -> {
                    price = requiredFunds
                    item.parameter.value = AmountFormatter.format(NumberUtils.roundOff(requiredFunds))
                    item.refresh()
                }
                ParameterType.FUNDS_REQUIRED_RANGE -> {
                    price = fundsRange.first
                    priceRange = fundsRange.second
                    item.parameter.value = AmountFormatter.format(NumberUtils.roundOff(fundsRange.first)) + " / " +
                            AmountFormatter.format(NumberUtils.roundOff(fundsRange.second))
                    item.refresh()
                }
                ParameterType.BREAK_EVEN -> {
                    item.parameter.value = breakEven
                    item.refresh()
                }
                ParameterType.RISK_REWARD -> {
                    item.parameter.value = riskReward.toString()
                    item.refresh()
                }
                ParameterType.AVAILABLE_FUNDS -> {
                    item.parameter.subValue = PotDetailFormatter.formatAvailableFunds(ltp, price)
                    item.refresh()
                }
                else -> {}
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_detail
    }

    fun bindTradeSummary(summary: TradeSummary) {
        // Order matters. The funds rows update price before AVAILABLE_FUNDS and checkFunds read
        // it.
        instrumentManager.updateLotQty(lotQty)
        updateProfitAndLoss(profitAndLossItem, summary)
        if (strategyDetailsData.strategy.isSpread) {
            updateParameter(ParameterType.FUNDS_REQUIRED_RANGE, 0f, fundsRange = summary.requiredFunds to summary.requiredFundsMax)
        } else {
            updateParameter(ParameterType.FUNDS_REQUIRED, summary.requiredFunds)
        }
        updateParameter(ParameterType.BREAK_EVEN, 0f, summary.breakEven)
        updateParameter(ParameterType.RISK_REWARD, 0f, riskReward = summary.riskReward)
        updateParameter(ParameterType.AVAILABLE_FUNDS)
        checkFunds(price, ltp)
    }

    override fun fundCheckInput(): PotDetailView.FundCheckInput {
        // The fields are taken as they stand. price and priceRange come from the last summary or
        // strategy render, and lotQty from the last applied quantity.
        Timber.d("Max Lot Size :" + strategyDetailsData.strategy.maxLotSize)
        return PotDetailView.FundCheckInput(
            price.toDouble(),
            priceRange.toDouble(),
            ltp,
            lotQty,
            strategyDetailsData.strategy.isSpread,
            marginValue,
            ltpValue,
            premiumValue,
            instrumentManager.orderLegs(),
            maxLotSize
        )
    }

    fun updateInsufficientFund(shortfall: Double) {
        // Changes the shortfall on the item already in the list without adding another.
        insufficientFundItem.shortfall = shortfall
        insufficientFundItem.refresh()
    }

    override fun addFundsEvents(): Observable<PotDetailNavEvent.AddFunds> {
        return navEventSubject.ofType<PotDetailNavEvent.AddFunds>()
    }

    override fun refreshStrategy() {
        uiEventSubjects.onNext(PotDetailUiEvent.StrategyRefresh)
    }

    /**
     * Required 15000 against available 12000 gives a shortfall of 3000. The first time, the item
     * is added and trading disabled; later calls only update the amount. Equal or lower required
     * funds remove the item.
     */
    fun checkFunds(requiredFunds: Float, availableFunds: Double) {
        val required = requiredFunds.toDouble()
        if (required > availableFunds) {
            val shortfall = required - availableFunds
            if (!insufficientFundsShown) {
                addInsufficientFundItem(shortfall)
                setTradeEnabled(false)
            } else {
                updateInsufficientFund(shortfall)
            }
        } else {
            removeInsufficientFundItem()
        }
    }

    /**
     * The section's loading state follows the model. An error empties the section and shows the
     * error.
     */
    override fun renderStrategyDetails(uiModel: UiModel<Pair<StrategyDetails, Double>>) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiModel.Error) {
            val error = uiModel.cause
            section.clear()
            section.showError(error)
        }
        if (uiModel is UiModel.Success) {
            val (details, availableFunds) = uiModel.data
            // Old items are removed before both lists are cleared, so a re-render does not
            // duplicate rows.
            section.removeAll(detailItems)
            section.removeAll(sectionItems)
            detailItems.clear()
            sectionItems.clear()
            strategyDetailsData = details
            lotQty = strategyDetailsData.lotQty
            // A strategy maxLotSize of 0 falls back to the "maxLotSize" fragment argument, or 0 if
            // it is absent. maxLotSize must be set before showLotQty and setQtyInputLimit read it.
            maxLotSize = if (strategyDetailsData.strategy.maxLotSize == 0) {
                arguments?.getInt("maxLotSize", 0) ?: 0
            } else {
                strategyDetailsData.strategy.maxLotSize
            }
            showLotQty()
            setQtyInputLimit()
            showBottomView()
            val data = strategyDetailsData
            // The mode is read again on each render and decides the tints of the header, item and
            // quantity button.
            instaProMode = preferences.getBoolean("instapromode", false)
            productCode = PotDetailFormatter.productCodeOf(data.strategy.type)
            ltp = availableFunds
            bindFundValues(data)
            addHeaderItem(data, instaProMode)
            addInstrumentItems(data, instaProMode)
            addProfitAndLossItem(data.strategy, instaProMode)
            addTradeParametersHeading()
            addParameterItems(data, availableFunds, instaProMode)
            updateMarketStatus(data.isMarketOpen)
            addDisclaimerItem(data.strategy.type)
            // Runs after bindFundValues reset the flag, then section.update publishes the whole
            // rebuilt list.
            checkFunds(data.strategy.requiredFunds, availableFunds)
            section.update(sectionItems)
        }
    }

    override fun showOrderPreview(orderRequestOutput: PotDetailView.OrderRequestOutput, scrip: ActionScrip?) {
        // The preview cannot be dismissed by the user, and it uses the bottom sheet theme.
        val fragment = OrderPreviewFragment()
        fragment.isCancelable = false
        fragment.setStyle(0, R.style.AppBottomSheetDialogTheme)
        val order = toActionScripOrder(scrip, orderRequestOutput.legs)
        // Each leg name loses the strategy name prefix. Every order uses the strategy's lotSize
        // and market status.
        val orders = orderRequestOutput.legs.map { leg ->
            val strategyName = StringExtensions.orDefault(strategyDetailsData.strategy.name, "")
            val symbol = stripStrategyName(StringExtensions.orDefault(leg.name, ""), strategyName)
            OrderData(
                strategyName,
                symbol,
                leg.scrip.toScripData(),
                strategyDetailsData.strategy.lotSize,
                leg.transactionType,
                isMarketOpen = strategyDetailsData.isMarketOpen
            )
        }
        fragment.arguments = bundleOf(
            "pagesource" to "detailPage",
            "argconfirmdata" to ConFirmArgumentData(
                strategyDetailsData.strategyId,
                orderRequestOutput.requiredFunds,
                orderRequestOutput.requiredFundsMax,
                orderRequestOutput.availableFunds,
                orderRequestOutput.lotQty,
                strategyDetailsData.isMarketOpen,
                orderRequestOutput.isSpread,
                orderRequestOutput.margin,
                orderRequestOutput.ltp,
                orderRequestOutput.ltp,
                orderRequestOutput.premium,
                streamingActive,
                order,
                orders
            )
        )
        fragment.show(childFragmentManager, "InstaOrderPreview")
    }

    // Spread strategies use sold premium minus bought premium; otherwise the first leg's price
    fun netPremium(): Double {
        // For spreads, sold legs at 120 and 80 against one bought leg at 150 give 200 - 150 = 50.
        // Otherwise the first item's ltp is used, which fails when there are no items.
        val legs = instrumentManager.items().map { it.leg }
        if (strategyDetailsData.strategy.isSpread) {
            val boughtPremium = legs.filter { it.instrument.transactionType == OrderAction.BUY }
                .sumOf { it.quote.ltp.toDouble() }
            val soldPremium = legs.filter { it.instrument.transactionType == OrderAction.SELL }
                .sumOf { it.quote.ltp.toDouble() }
            return soldPremium - boughtPremium
        }
        return legs[0].quote.ltp.toDouble()
    }

    fun findSectionItem(item: Item<*>): Item<*>? {
        // Uses equality against the stored items, so an item not yet added returns null.
        return sectionItems.firstOrNull { it == item }
    }

    override fun setLtp(value: Float) {
        ltpValue = value
    }

    override fun fundsRefreshEvents(): Observable<PotDetailUiEvent.FundsRefresh> {
        return uiEventSubjects.ofType<PotDetailUiEvent.FundsRefresh>()
    }

    override fun swipeRefreshes(): Observable<Unit> {
        return binding.swipeToRefresh.refreshes()
    }

    override fun fundTransferSubject(): PublishSubject<String> {
        return fundTransferPublishSubject
    }

    override fun isStreamingActive(): Boolean {
        return streamingActive
    }

    override fun isScreenActive(): Boolean {
        // True only while the fragment is both resumed and visible.
        return isResumed && isVisible
    }

    override fun orderRequests(): Observable<PotDetailView.OrderRequestOutput> {
        return orderRequestSubject.ofType<PotDetailView.OrderRequestOutput>()
    }

    fun findParameterItem(type: ParameterType): TradeParameterItem? {
        // Titles are trimmed before mapping, so padded titles still match.
        return legItems.firstOrNull { ParameterType.fromTitle(it.title.trim()) == type }
    }

    override fun addQtyEvents(): Observable<PotDetailUiEvent.AddQty> {
        return uiEventSubjects.ofType<PotDetailUiEvent.AddQty>()
    }

    override fun errorEvents(): Observable<PotDetailUiEvent.ErrorShown> {
        return uiEventSubjects.ofType<PotDetailUiEvent.ErrorShown>()
    }

    override fun strategyName(): String {
        // Returns the first leg's name rather than the strategy's, or "" when it is null.
        return strategyDetailsData.legs[0].name ?: ""
    }

    fun toActionScripOrder(scrip: ActionScrip?, legs: List<OrderLeg>): ActionScripOrder? {
        // No scrip or no legs gives null. Otherwise the first leg's side is used.
        if (scrip == null || legs.isEmpty()) {
            return null
        }
        return ActionScripOrder(scrip.toScripData(), legs[0].transactionType)
    }

    fun removeInsufficientFundItem() {
        // Does nothing when no shortfall item is shown. Otherwise it removes the item and
        // re-enables trading.
        if (insufficientFundsShown) {
            sectionItems.remove(insufficientFundItem)
            section.update(sectionItems)
            insufficientFundsShown = false
            setTradeEnabled(true)
        }
    }

    override fun onDestroyView() {
        presenter.stop()
        // Clearing the stored stop time means a new view's onStart does not refresh on the old
        // timestamp.
        preferences.edit().remove("StrategyDetailApiCallTime").apply()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Elapsed seconds since the last onStop. Stopping and restarting 45 s later gives 45 > 30
        // and a refresh. With no stored time it stays 0.
        val timeInMillis = Calendar.getInstance().timeInMillis
        val apiCallTime = preferences.getLong("StrategyDetailApiCallTime",0)
        var secondTime:Long = 0
        if(apiCallTime > 0) {
            secondTime =  ((timeInMillis - apiCallTime) / 1000)
        }
        if(secondTime > 30){
            Timber.i("RRR background $secondTime")
            refreshData()
        }
    }
    override fun onStop() {
        // The time stored here is what onStart compares against.
        preferences.edit()
            .putLong("StrategyDetailApiCallTime",Calendar.getInstance().timeInMillis)
            .apply()
        super.onStop()
    }

    override fun isContentShown(): Boolean {
        return section.hasItems()
    }

    fun updateEntryPrice() {
        val segments = instrumentManager.items().map { it.leg.instrument.scrip.segment }
        // Matches either "Entry Price" or "Entry Spread". It formats with the first instrument's
        // segment, so at least one item must exist.
        val item = legItems.firstOrNull { it.title == "Entry Price" || it.title == "Entry Spread" }
        if (item != null) {
            item.parameter.value = PotDetailFormatter.formatPrice(ltpValue, segments[0])
            item.refresh()
        }
    }

    override fun qtyLabelClicks(): Observable<Unit> {
        return binding.txtQtyLabel.clicks()
    }

    override fun showRequiredFundsInfo() {
        RequiredFundsInfoDialog().show(childFragmentManager, tag)
    }

    fun addStrategyHeaderItem(header: StrategyHeader, isCustom: Boolean, proMode: Boolean) {
        val item = StrategyHeaderItem(header, productCode, navEventSubject, isCustom, proMode)
        sectionItems.add(item)
        detailItems.add(item)
    }

    override fun stopRefreshing() {
        binding.swipeToRefresh.setRefreshing(false)
    }

    fun addInsufficientFundItem(shortfall: Double) {
        // A new item is created each time. The section updates immediately so it appears before
        // any later full update.
        insufficientFundItem = InsufficientFundItem(shortfall, navEventSubject, userManager)
        sectionItems.add(insufficientFundItem)
        insufficientFundsShown = true
        section.update(sectionItems)
    }

    /**
     * Only results that pass validation reach orderRequests(). Errors are handled without touching
     * the trade button.
     */
    override fun renderOrderRequest(uiModel: UiModel<PotDetailView.OrderRequestOutput>) {
        ViewUtils.setVisible(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiModel.Success) {
            val output = uiModel.data
            validationManager.validate {
                if (it == ActionResult.Valid) {
                    orderRequestSubject.onNext(output)
                }
            }
        }
        if (uiModel is UiModel.Error) {
            handleError(uiModel.cause)
        }
    }

    fun addProfitAndLossItem(strategy: StrategyInfo, proMode: Boolean) {
        profitAndLossItem = ProfitAndLossItem(PotDetailFormatter.toProfitAndLoss(strategy), proMode)
        sectionItems.add(profitAndLossItem)
        detailItems.add(profitAndLossItem)
    }

    override fun tradeClicks(): Observable<Unit> {
        return binding.btnTrade.clicks()
    }

    fun addParameterItems(details: StrategyDetails, availableFunds: Double, proMode: Boolean) {
        // Parameter rows are rebuilt per render. They sit in sectionItems but not detailItems, so
        // they are removed through section.removeAll(sectionItems).
        legItems.clear()
        val parameters = PotDetailFormatter.tradeParameters(details, availableFunds, details.legs[0].scrip, details.legs.size > 1)
        val items = parameters.map {
            TradeParameterItem(
                it,
                uiEventSubjects,
                details.strategy.isSpread,
                details.legs[0].scrip.segment,
                isProMode = proMode
            )
        }
        legItems.addAll(items)
        sectionItems.addAll(legItems)
    }

    override fun onLtpChanged(value: Float) {
        // While streaming, or for values of 0 or less, the incoming price is ignored.
        if (!streamingActive && value > 0f) {
            ltpValue = value
            updateEntryPrice()
        }
    }

    override fun removeQtyEvents(): Observable<PotDetailUiEvent.RemoveQty> {
        return uiEventSubjects.ofType<PotDetailUiEvent.RemoveQty>()
    }

    fun addHeaderItem(details: StrategyDetails, proMode: Boolean) {
        // Custom strategies take their header from the category, and others from the type.
        if (details.isCustom) {
            addStrategyHeaderItem(PotDetailFormatter.headerForCategory(details.strategy.category), details.isCustom, proMode)
        } else {
            addStrategyHeaderItem(PotDetailFormatter.headerForType(details.strategy.type), details.isCustom, proMode)
        }
    }

    override fun legRemovals(): Observable<PotDetailUiEvent.LegRemoved> {
        return uiEventSubjects.ofType<PotDetailUiEvent.LegRemoved>()
    }

    fun addInstrumentItems(details: StrategyDetails, proMode: Boolean) {
        // Items are built first, then their scrips are subscribed and appended to the list.
        instrumentManager.setup(
            details,
            PotDetailFormatter.legTypeOf(details.strategy.type),
            productCode,
            lotQty,
            details.strategy.segmentId,
            proMode
        )
        subscribeInstruments()
        sectionItems.addAll(instrumentManager.items())
    }

    fun addTradeParametersHeading() {
        val item = HeadingItem(R.string.heading_trade_parameters, true, uiEventSubjects)
        sectionItems.add(item)
        detailItems.add(item)
    }

    // Quantity input allows three digits only when the max lot size exceeds 99
    fun setQtyInputLimit() {
        val maxLength = if (maxLotSize > 99) 3 else 2
        binding.edtQty.setFilters(arrayOf(InputFilter.LengthFilter(maxLength)))
    }

    /**
     * Stores the new available funds in ltp and refreshes only the available-funds row with the
     * current price. The shortfall check is not re-run.
     */
    override fun renderAvailableFunds(uiModel: UiModel<Double>) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiModel.Error) {
            val error = uiModel.cause
            section.showError(error)
        }
        if (uiModel is UiModel.Success) {
            ltp = uiModel.data
            updateAvailableFunds(price)
        }
    }

    /**
     * These setters only store values that later TradeRequest and FundCheckInput calls read.
     */
    override fun setMargin(value: Float) {
        marginValue = value
    }

    override fun expiryChanges(): Observable<PotDetailUiEvent.ExpiryChanged> {
        return uiEventSubjects.ofType<PotDetailUiEvent.ExpiryChanged>()
    }

    override fun setPremium(value: Float) {
        premiumValue = value
    }

    override fun getScreen(): Screen {
        return Screen.POT_DETAIL
    }

    override fun parameterInfoClicks(): Observable<PotDetailUiEvent.ParameterInfoClicked> {
        return uiEventSubjects.ofType<PotDetailUiEvent.ParameterInfoClicked>()
    }
}
