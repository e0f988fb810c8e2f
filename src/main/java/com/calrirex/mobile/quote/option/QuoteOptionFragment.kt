package com.calrirex.mobile.quote.option

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.calrirex.mobile.coreui.coachmark.CoachMarksDialogFragment
import com.calrirex.mobile.coreui.streamingui.StreamingPagerItemFragment
import com.calrirex.mobile.quote.R

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import user.UserManager

import quotes.CashEvent
import quotes.ChartBinder
import quotes.ChartDefaults
import quotes.FinancialTypeIds
import quotes.QuoteCashListener

import streaming.CommodityResponse
import streaming.Quote

import scrips.FundamentalSection
import scrips.Scrip2

import databinding.HeaderBinding
import databinding.QuoteOptionBinding

import java.util.Date
import java.util.concurrent.TimeUnit

import mvp.QuoteOptionPresenter
import mvp.QuoteOptionView

import models.OptionExchangeItem
import models.OptionExpiryItem
import models.QuoteData
import models.QuoteDetail
import models.QuoteOptionKey
import models.StrikePriceItem

import coachmark.ChainBounds
import coachmark.CoachMark
import coachmark.CoachMarkConfig
import coachmark.CoachMarkHost

import broadcast.BroadcastRequest
import broadcast.QuoteKey

import state.UiState

import charts.ChartPoint

import market.Exchange

import errors.ErrorLogger
import reporting.ErrorReport

import logging.Logger

import analytics.AnalyticsEvents

import live.BroadcastHelper

import utils.DateFormats
import utils.ViewUtils

import adapters.AdapterBinder

import labels.ExchangeMapper

import groups.CollapsibleGroup

import spinners.ExchangeAdapterFactory

import screen.DisplayUtils

import fundamentals.FundamentalItem
import fundamentals.FundamentalItemFactory

import colors.ColorPair

import javax.inject.Inject

class QuoteOptionFragment : StreamingPagerItemFragment(), QuoteOptionView, QuoteCashListener, CoachMarkHost {
    @Inject
    lateinit var broadcastHelper: BroadcastHelper

    @Inject
    lateinit var errorLogger: ErrorLogger

    @Inject
    lateinit var presenter: QuoteOptionPresenter

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var userManager: UserManager
    lateinit var binding: QuoteOptionBinding
    lateinit var strikePriceAdapter: ArrayAdapter<StrikePriceItem>
    lateinit var expiryAdapter: ArrayAdapter<OptionExpiryItem>
    lateinit var exchangeAdapter: ArrayAdapter<OptionExchangeItem>
    private var scrip: QuoteKey? = null
    private var indexScrip: QuoteKey? = null
    lateinit var collapsibleGroup: CollapsibleGroup
    val scripSubject: hq0.a_2<QuoteKey> = hq0.a_2.d()

    override fun getPageTitle(): String = "quote_option"

    override val layoutId: Int
        get() = R.layout.fragment_quotes_option

    private var quoteUIEvent: hq0.b_2<CashEvent> = hq0.b_2.d()
    override val cashUiEvents: ip0.o_2<CashEvent.UiEvent>
        get() = quoteUIEvent.ofType(CashEvent.UiEvent::class.java)

    private val optionTypes: List<FundamentalSection> =
        listOf(FundamentalSection.PUT, FundamentalSection.CALL)
    private var trendLines: List<ChartPoint>? = null
    private var changePercent = 0f

    /**
     * A missing selection also counts as non-default, since null differs from NSE.
     */
    override fun isNonDefaultExchange(): Boolean {
        return getSelectedExchange()?.exchange != Exchange.NSE
    }

    override val currentScrip: Scrip2?
        get() = buildSelection()

    fun getSelectedOptionType(): FundamentalSection? =
        (binding.header.spOptionType.selectedItem as? FundamentalItem?)?.section

    override val optionTypeSelections: ip0.o_2<Int>
        get() = jj.d_2.a(binding.header.spOptionType)

    fun getSelectedStrikePrice(): StrikePriceItem? =
        binding.header.spStrikePrice.selectedItem as? StrikePriceItem?

    override val strikeSelections: ip0.o_2<Int>
        get() = jj.d_2.a(binding.header.spStrikePrice)

    override fun getSelectedExchange(): OptionExchangeItem? =
        binding.header.spExchange.selectedItem as? OptionExchangeItem?

    override val exchangeSelections: ip0.o_2<Int>
        get() = jj.d_2.a(binding.header.spExchange)

    override fun getSelectedExpiry(): OptionExpiryItem? =
        binding.header.spExpiry.selectedItem as? OptionExpiryItem?

    override val expirySelections: ip0.o_2<Int>
        get() = jj.d_2.a(binding.header.spExpiry)

    override val fullScreenClicks: ip0.o_2<Unit>
        get() = ij.a_2.a(binding.header.ivFullScreen)

    override val optionChainClicks: ip0.o_2<Unit>
        get() = ij.a_2.a(binding.header.tvOptionChain)

    override val chartClicks: ip0.o_2<Unit>
        get() = ij.a_2.a(binding.header.layoutChart)

    /**
     * Only one coach mark, index 0, is defined; computeChainBounds returns null for any other
     * index.
     */
    override fun coachMarks(): CoachMarkConfig {
        return CoachMarkConfig(
            { computeChainBounds(it) },
            listOf(CoachMark(0, "CHECKOUT DETAILED OPTION CHAIN BY CLICKING HERE\n", 0))
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = QuoteOptionBinding.bind(view)
        setupViews()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * The presenter is disposed before the adapters are detached, so no render callback reaches
     * the cleared spinners or list.
     */
    override fun onDestroyView() {
        presenter.dispose()
        binding.header.spExchange.adapter = null
        binding.header.spExpiry.adapter = null
        binding.header.spOptionType.adapter = null
        binding.header.spStrikePrice.adapter = null
        binding.optionChain.adapter = null
        super.onDestroyView()
    }

    override fun screenTitle(): String {
        return "${binding.header.tvScripName.text} ${getSelectedExchange()?.exchange}"
    }

    override fun renderQuote(uiModel: UiState<QuoteData>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logApiError("quoteoption", "Quote or Quote/SpotScrip", error)
            showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            val (header, selection, currentPrice) = uiModel.data
            binding.header.tvScripName.text = header.title
            collapsibleGroup.setScrip(selection.scrip)
            val exchanges = header.exchanges
            // The saved exchange is matched by code. Otherwise the first exchange is used. first()
            // throws on an empty list, and so do the expiry and strike fallbacks below, so the
            // header must carry at least one of each.
            val useExchange = exchanges.firstOrNull { it.exchange.code == selection.exchange.code }
                ?: exchanges.first()
            // A single exchange is shown as plain text and the spinner is hidden. The text always
            // comes from the first exchange.
            binding.header.tvExchange.visibility = if (exchanges.size == 1) View.VISIBLE else View.GONE
            binding.header.tvExchange.text =
                ExchangeMapper.map(exchanges[0].exchange).displayName()
            binding.header.spExchange.visibility = if (exchanges.size > 1) View.VISIBLE else View.GONE
            if (exchanges.size == 1) {
                binding.header.spExchange.setSelection(0)
            }
            AdapterBinder.bindItems(exchangeAdapter, binding.header.spExchange, exchanges, useExchange, true)
            val useExpiry =
                useExchange.expiries.firstOrNull { it.expiry.code == selection.expiry }
                    ?: useExchange.expiries.first()
            AdapterBinder.bindItems(expiryAdapter, binding.header.spExpiry, useExchange.expiries, useExpiry, true)
            // The spinner was filled from optionTypes in setupViews, so list positions match: PUT
            // at 0, CALL at 1.
            binding.header.spOptionType.setSelection(optionTypes.indexOf(selection.optionType))
            // Option types need the exact saved strike. Other types snap to the strike nearest the
            // current price when that price is positive. If neither gives a match, the first
            // strike of the expiry is used.
            val useStrike = if (selection.optionType.isOption()) {
                val option =
                    useExpiry.strikes.find { it.strikePrice == selection.strikePrice }
                option
            } else if (currentPrice > 0f) {
                val strikePrices = useExpiry.strikes.map { it.strikePrice }
                useExpiry.strikes[FinancialTypeIds.nearestIndex(strikePrices, currentPrice)]
            } else {
                null
            }
            val option =
                useStrike
                    ?: useExpiry.strikes.first()
            AdapterBinder.bindItems(
                strikePriceAdapter,
                binding.header.spStrikePrice,
                useExpiry.strikes,
                option,
                true
            )
            // setupViews shows full screen for every customer. After a quote loads, it stays only
            // on non-NSE exchanges.
            binding.header.ivFullScreen.visibility =
                if (userManager.currentUser().isCustomer && isNonDefaultExchange()) View.VISIBLE else View.GONE
        }
    }

    override fun onExchangeSelected(optionData: OptionExchangeItem) {
        AdapterBinder.setItems(expiryAdapter, binding.header.spExpiry, optionData.expiries, true)
    }

    /**
     * The current strike is passed as the preferred item, so it can stay selected when the new
     * expiry lists it.
     */
    override fun onExpirySelected(scripsItem: OptionExpiryItem) {
        AdapterBinder.bindItems(
            strikePriceAdapter,
            binding.header.spStrikePrice,
            scripsItem.strikes,
            getSelectedStrikePrice(),
            true
        )
    }

    override fun buildSelection(): Scrip2? {
        val strikePrice = getSelectedStrikePrice()
        val optionType = getSelectedOptionType()
        val exchange = getSelectedExchange()
        // Returns null until strike, option type and exchange are all selected. The expiry is not
        // part of the key.
        return if (strikePrice != null && optionType != null && exchange != null) {
            QuoteOptionKey.create(strikePrice, optionType, exchange.exchange)
        } else null
    }

    /**
     * One try wraps the whole batch. A failing response drops the rest of that batch but leaves
     * the subscription alive. The next buffer is handled normally.
     */
    private fun onStreamBatch(responses: List<CommodityResponse>) {
        try {
            responses.forEach {
                applyStreamUpdate(it)
            }
        } catch (e: Exception) {
            val errorReport = ErrorReport(
                "quoteoption", "",
                "This is an QuoteOptionResponse streaming exception issue"
            )
            errorLogger.log(errorReport)
        }
    }

    fun scheduleCoachMarks() {
        // computeChainBounds reads on-screen view positions, so the dialog is opened on a short
        // timer rather than inline.
        ip0.o_2.timer(30L, TimeUnit.MILLISECONDS)
            .observeOn(hp0.b_2.c())
            .doOnNext { showCoachMarksOnce() }
            .subscribe()
    }

    override fun onIndicesUpdated(buy: Int, sell: Int) {
    }

    override fun renderDetail(uiModel: UiState<QuoteDetail>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logApiError("quoteoption", "Quote/Detail", error)
            showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            val sectorData = uiModel.data
            binding.header.tvSector.text = sectorData.getSector()
            binding.header.tvSector.visibility =
                if (sectorData.getSector().isNotEmpty()) View.VISIBLE else View.GONE
            collapsibleGroup.setDetail(sectorData)
            bindScrip(sectorData)
            // Emitted after bindScrip, so cashUiEvents observers see the scrip already registered.
            quoteUIEvent.onNext(CashEvent.UiEvent)
        }
    }

    override fun renderTrendLines(uiModel: UiState<List<ChartPoint>>) {
        setChartLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logApiError("quoteoption", "Quote/TrendLine", error)
            Logger.error("Quote chart Data Not Loaded")
        }
        if (uiModel is UiState.SuccessState) {
            val trend = uiModel.data
            val quote = scrip?.let { broadcastHelper.store.latest(it)?.quote }
                ?: Quote.empty()
            // Before bindScrip has run, scrip is null and the trend is adjusted against
            // Quote.empty().
            trendLines = FinancialTypeIds.adjust(trend, quote.lastPrice)
            trendLines?.let {
                ChartBinder.render(binding.header.chart, it, quote.isUp())
            }
        }
    }

    override fun changePercentValue(): Float {
        return changePercent
    }

    fun setChartLoading(loading: Boolean) {
        ViewUtils.setVisible(binding.header.chart, !loading)
        ViewUtils.setShown(binding.header.chartProgressbar, loading)
    }

    /**
     * Offsets are measured from below the status bar. With a status bar of 24, a top marker at
     * y=300, a bottom marker at y=900 and a container height of 1800, top is 276 and bottom is
     * 1800-900-24 = 876.
     */
    private fun computeChainBounds(index: Int): ChainBounds? {
        val context: Context = requireContext()
        val statusBarHeight = DisplayUtils.getStatusBarHeight(context)
        // Only the first coach mark is positioned against the header views.
        if (index == 0) {
            val imageTop = IntArray(2)
            binding.header.coachMarkTop.getLocationOnScreen(imageTop)
            val imageBottom = IntArray(2)
            binding.header.coachMarkBottom.getLocationOnScreen(imageBottom)
            val point = Point()
            requireActivity().windowManager.defaultDisplay.getRealSize(point)
            val topBounds = imageTop[1] - statusBarHeight
            val bottomBounds = pagerHost().containerView().height - imageBottom[1] - statusBarHeight
            val leftBounds = imageBottom[1] - statusBarHeight
            return ChainBounds(topBounds, leftBounds, bottomBounds, statusBarHeight)
        }
        return null
    }

    private fun setupViews() {
        val context: Context = requireContext()
        binding.header.ivFullScreen.visibility = if (userManager.currentUser().isCustomer) View.VISIBLE else View.GONE

        exchangeAdapter = ExchangeAdapterFactory.createExchangeAdapter(context)
        binding.header.spExchange.adapter = exchangeAdapter

        expiryAdapter = ExchangeAdapterFactory.createAdapter(context)
        binding.header.spExpiry.adapter = expiryAdapter

        val optionTypeAdapter = ExchangeAdapterFactory.createOptionTypeAdapter(context)
        optionTypeAdapter.addAll(FundamentalItemFactory.toItems(optionTypes))
        binding.header.spOptionType.adapter = optionTypeAdapter

        strikePriceAdapter = ExchangeAdapterFactory.createAdapter(context)
        binding.header.spStrikePrice.adapter = strikePriceAdapter

        binding.header.tvChange.setColorPair(
            ColorPair(
                ContextCompat.getColor(context, R.color.buy_color),
                ContextCompat.getColor(context, R.color.sell_color)
            )
        )

        collapsibleGroup = CollapsibleGroup(ChartDefaults)
        val groupAdapter = GroupAdapter<GroupieViewHolder>()
        groupAdapter.add(collapsibleGroup)
        // The layout manager and the span lookup both take the adapter's span count of 3, so group
        // span sizes match the grid.
        groupAdapter.setSpanCount(3)
        val gridLayoutManager = GridLayoutManager(context, groupAdapter.getSpanCount())
        gridLayoutManager.setSpanSizeLookup(groupAdapter.getSpanSizeLookup())
        binding.optionChain.layoutManager = gridLayoutManager
        binding.optionChain.adapter = groupAdapter
        val animator = binding.optionChain.itemAnimator
        (animator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)

        // Stream updates arrive in 500 ms batches. The subscription is added to disposables so it
        // ends with the fragment's own cleanup.
        val disposable = broadcastHelper.onBuffer(500L, TimeUnit.MILLISECONDS)
            .subscribe { onStreamBatch(it) }
        disposables.add(disposable)
    }

    private fun bindQuoteHeader(
        holder: HeaderBinding,
        title: String,
        price: String,
        isPositive: Boolean,
        openingTime: Date?
    ) {
        holder.tvPrice.text = title
        holder.tvChange.text = price
        holder.tvChange.setTextColorForChange(isPositive)
        holder.tvChange.setAdjacentImage(true)
        // A dash is shown when the quote carries no trade time.
        holder.tvTime.text = if (openingTime != null) {
            DateFormats.timeFormat.format(openingTime)
        } else "-"
    }

    /**
     * The scrip key is published on scripSubject and stored before the index is registered. Both
     * requests join the request list, but only the scrip's request is submitted here.
     */
    private fun bindScrip(data: QuoteDetail) {
        val request = BroadcastRequest(data.getScripId())
        val key = broadcastManager().register(request)
        scripSubject.onNext(key)
        scrip = key

        // With an index scrip id, the index is requested on the underlying's exchange. Otherwise
        // the underlying itself is streamed as the index.
        val index = if (data.indexScripId.isNotEmpty()) {
            BroadcastRequest(
                data.indexScripId,
                data.underlying.exchange
            )
        } else {
            BroadcastRequest(data.underlying)
        }
        indexScrip = broadcastManager().register(index)

        setRequestList(listOf(request, index))
        submitRequest(request)
    }

    private fun showCoachMarksOnce() {
        // The flag defaults to true, so the first visit shows the dialog. Once shown, it is
        // written false and never shown again through this path.
        if (preferences.getBoolean("quoteOptionCoachMarks", true)) {
            CoachMarksDialogFragment().show(childFragmentManager, "QuoteOptions")
            preferences.edit().putBoolean("quoteOptionCoachMarks", false).apply()
        }
    }

    /**
     * The chart is re-adjusted only for a valid response with a non-zero last price, and only
     * after trend lines have loaded. The header and the group take every response for the scrip
     * key, valid or not.
     */
    private fun applyStreamUpdate(response: CommodityResponse) {
        if (response.key == scrip) {
            val quote = response.quote
            if (response.isValid()) {
                val lastPrice = quote.lastPrice
                if (lastPrice != 0f) {
                    val points = trendLines
                    if (points != null) {
                        val updated = FinancialTypeIds.adjust(points, lastPrice)
                        trendLines = updated
                        ChartBinder.render(binding.header.chart, updated, quote.isUp())
                    }
                }
            }
            bindQuoteHeader(
                binding.header,
                quote.displayPrice,
                "${quote.change} (${quote.changePercent}%)",
                quote.isUp(),
                quote.lastTradeTime
            )
            collapsibleGroup.updateQuote(quote)
        }

        // This is a separate if, so a response whose key matches both scrip and indexScrip updates
        // both. changePercent stores the index's last price, and changePercentValue() returns it.
        if (response.key == indexScrip) {
            changePercent = response.quote.lastPrice
            collapsibleGroup.updateIndexQuote(response.quote)
        }
    }

    companion object
}
