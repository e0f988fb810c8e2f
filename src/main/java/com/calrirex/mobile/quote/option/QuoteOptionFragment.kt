/*
 * Shows one option contract: spinners for exchange, expiry, option type and strike, a trend chart,
 * and a collapsible group in a grid list. onViewCreated binds the layout, creates the adapters and
 * a buffered stream subscription, then asks the presenter to load. The presenter answers through
 * renderQuote, renderDetail and renderTrendLines. renderDetail subscribes the option and its
 * linked scrip and stores their keys in scrip and indexScrip, which applyStreamUpdate matches
 * against each streamed response. trendLines is shared by renderTrendLines and the stream path, so
 * live last prices keep adjusting the chart after it loads, while buildSelection turns the current
 * spinner selections back into a Scrip2.
 */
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

import ef0.CashEvent
import ef0.ChartPointsRenderer
import ef0.QuoteCashMapper
import quotes.FinancialTypeIds
import ef0.QuoteCashListener

import streaming.CommodityResponse
import streaming.Quote

import scrips.FundamentalSection
import scrip.Scrip2

import databinding.HeaderBinding
import databinding.QuoteOptionBinding

import java.util.Date
import java.util.concurrent.TimeUnit

import mvp.QuoteOptionPresenter
import mvp.QuoteOptionView

import models.OptionExchangeItem
import models.OptionExpiryItem
import models.QuoteData
import th0.QuoteDetail
import models.QuoteOptionKey
import models.StrikePriceItem

import coachmarks.HomeSectionItem
import coachmarks.PageDescriptor
import com.calrirex.mobile.coreui.coachmark.CoachMarkPage
import coachmarks.IndicesListener

import dz.QuoteKey

import uistate.UiState

import chart.ChartPoint

import com.calrirex.trading.core.trade.Exchange

import logging.ErrorLogger
import errorreport.ErrorReport

import logging.Logger

import analytics.AnalyticsEvents

import wx.BroadcastHelper

import xj.DateFormats
import views.ViewUtils

import ck.SpinnerAdapters

import hf0.CollapsibleGroup

import adapters.ExchangeAdapterFactory

import display.getStatusBarHeight

import fundamentals.FundamentalItem
import fundamentals.FundamentalItemFactory

import ticker.ColorPair
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.itemSelections
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

/**
 * The view for QuoteOptionPresenter; the spinners are the source of truth for the current
 * selection, and every getSelected method reads them directly.
 */
class QuoteOptionFragment : StreamingPagerItemFragment(), QuoteOptionView, QuoteCashListener, IndicesListener {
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
    /**
     * Key of the option's own stream subscription, set by bindScrip; null until a detail has
     * loaded, so no stream response matches it before then.
     */
    private var scrip: QuoteKey? = null
    /**
     * Key of the linked scrip's subscription, also set in bindScrip; responses matching it only
     * feed changePercent and the underlying section.
     */
    private var indexScrip: QuoteKey? = null
    /**
     * Created in setupViews, so any render or stream call must come after onViewCreated.
     */
    lateinit var collapsibleGroup: CollapsibleGroup
    /**
     * A BehaviorSubject, so a late subscriber still receives the most recent key pushed by
     * bindScrip.
     */
    val scripSubject: BehaviorSubject<QuoteKey> = BehaviorSubject.create()

    override fun getPageTitle(): String = "quote_option"

    override fun getLayoutId(): Int =
        R.layout.fragment_quotes_option

    /**
     * Only renderDetail emits into this subject, once per successful detail.
     */
    private var quoteUIEvent: PublishSubject<CashEvent> = PublishSubject.create()
    override val cashUiEvents: Observable<CashEvent.DetailLoaded>
        get() = quoteUIEvent.ofType(CashEvent.DetailLoaded::class.java)

    /**
     * The list order fixes spinner positions, index 0 for PUT and 1 for CALL; setupViews fills the
     * adapter from it and renderQuote selects by indexOf on it.
     */
    private val optionTypes: List<FundamentalSection> =
        listOf(FundamentalSection.PUT, FundamentalSection.CALL)
    /**
     * Null until the first successful renderTrendLines; applyStreamUpdate skips redrawing the
     * chart while it is null.
     */
    private var trendLines: List<ChartPoint>? = null
    /**
     * Holds the linked scrip's percent change, not the option's own.
     */
    private var changePercent = 0f

    /**
     * Also true when no exchange is selected, because a null exchange is not NSE.
     */
    override fun isNonDefaultExchange(): Boolean {
        return getSelectedExchange()?.exchange != Exchange.NSE
    }

    /**
     * Null whenever buildSelection cannot find a strike, option type and exchange.
     */
    override fun getSelectedScrip(): Scrip2? =
        buildSelection()

    /**
     * The safe cast gives null when nothing is selected or the item is not a FundamentalItem.
     */
    fun getSelectedOptionType(): FundamentalSection? =
        (binding.header.spOptionType.selectedItem as? FundamentalItem?)?.section

    override val optionTypeSelections: Observable<Int>
        get() = binding.header.spOptionType.itemSelections()

    fun getSelectedStrikePrice(): StrikePriceItem? =
        binding.header.spStrikePrice.selectedItem as? StrikePriceItem?

    override val strikeSelections: Observable<Int>
        get() = binding.header.spStrikePrice.itemSelections()

    override fun getSelectedExchange(): OptionExchangeItem? =
        binding.header.spExchange.selectedItem as? OptionExchangeItem?

    override val exchangeSelections: Observable<Int>
        get() = binding.header.spExchange.itemSelections()

    override fun getSelectedExpiry(): OptionExpiryItem? =
        binding.header.spExpiry.selectedItem as? OptionExpiryItem?

    override val expirySelections: Observable<Int>
        get() = binding.header.spExpiry.itemSelections()

    override val fullScreenClicks: Observable<Unit>
        get() = binding.header.ivFullScreen.clicks()

    override val optionChainClicks: Observable<Unit>
        get() = binding.header.tvOptionChain.clicks()

    override val chartClicks: Observable<Unit>
        get() = binding.header.layoutChart.clicks()

    /**
     * A single page with one descriptor; its bounds come from computeChainBounds, which only
     * handles index 0.
     */
    override val pages: CoachMarkPage get() {
        return CoachMarkPage(
            { computeChainBounds(it) },
            listOf(PageDescriptor(0, "CHECKOUT DETAILED OPTION CHAIN BY CLICKING HERE\n", 0))
        )
    }

    /**
     * binding must be set before setupViews reads it, and setupViews must create the adapters and
     * collapsibleGroup before presenter.load can trigger render calls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = QuoteOptionBinding.bind(view)
        setupViews()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * The presenter is disposed first so that no render callback reaches these views after their
     * adapters are cleared.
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
        // A null exchange appears as the text "null", because Kotlin string templates print null
        // that way.
        return "${binding.header.tvScripName.text} ${getSelectedExchange()?.exchange}"
    }

    /**
     * Applies a loaded quote to the header spinners, falling back at each level to the first entry
     * when the stored selection is not found.
     */
    override fun renderQuote(uiModel: UiState<QuoteData>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError("quoteoption", "Quote or Quote/SpotScrip", error)
            showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            val (header, selection, currentPrice) = uiModel.data
            binding.header.tvScripName.text = header.title
            collapsibleGroup.setSummary(selection.scrip.symbol)
            val exchanges = header.exchanges
            // Exchanges are matched by code, not by object; if the list is empty, first() throws.
            val useExchange = exchanges.firstOrNull { it.exchange.code == selection.exchange.code }
                ?: exchanges.first()
            // With exactly one exchange the plain text view shows it and the spinner is hidden;
            // with two or more, only the spinner is shown.
            binding.header.tvExchange.visibility = if (exchanges.size == 1) View.VISIBLE else View.GONE
            binding.header.tvExchange.text =
                exchanges[0].exchange.displayName
            binding.header.spExchange.visibility = if (exchanges.size > 1) View.VISIBLE else View.GONE
            if (exchanges.size == 1) {
                binding.header.spExchange.setSelection(0)
            }
            SpinnerAdapters.setItems(exchangeAdapter, binding.header.spExchange, exchanges, exchanges.indexOf(useExchange), true)
            // If the stored expiry is missing from the chosen exchange, the first expiry is used,
            // and an empty expiry list throws.
            val useExpiry =
                useExchange.expiries.firstOrNull { it.expiry == selection.expiry }
                    ?: useExchange.expiries.first()
            SpinnerAdapters.setItems(expiryAdapter, binding.header.spExpiry, useExchange.expiries, useExchange.expiries.indexOf(useExpiry), true)
            binding.header.spOptionType.setSelection(optionTypes.indexOf(selection.optionType))
            // For an option type, the stored strike must match exactly. Otherwise, if the current
            // price is positive, the strike at FinancialTypeIds.nearestIndex for that price is
            // used. Otherwise no strike is chosen here.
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
            // Any case that found nothing falls back to the first strike, so this expiry's strike
            // list must not be empty.
            val option =
                useStrike
                    ?: useExpiry.strikes.first()
            SpinnerAdapters.setItems(
                strikePriceAdapter,
                binding.header.spStrikePrice,
                useExpiry.strikes,
                useExpiry.strikes.indexOf(option),
                true
            )
            // This narrows the check in setupViews: after a quote loads, full screen also needs an
            // exchange other than NSE.
            binding.header.ivFullScreen.visibility =
                if (userManager.user?.userType?.isCustomer() == true && isNonDefaultExchange()) View.VISIBLE else View.GONE
        }
    }

    /**
     * A new exchange always resets the expiry spinner to its first entry.
     */
    override fun onExchangeSelected(optionData: OptionExchangeItem) {
        SpinnerAdapters.setItems(expiryAdapter, binding.header.spExpiry, optionData.expiries, 0, true)
    }

    /**
     * Keeps the same strike price if the new expiry offers it; otherwise indexOfFirst gives -1,
     * which is coerced to 0. For example, a selected 110 against strikes [100, 120] selects 100.
     */
    override fun onExpirySelected(scripsItem: OptionExpiryItem) {
        SpinnerAdapters.setItems(
            strikePriceAdapter,
            binding.header.spStrikePrice,
            scripsItem.strikes,
            scripsItem.strikes.indexOfFirst { it.strikePrice == getSelectedStrikePrice()?.strikePrice }.coerceAtLeast(0),
            true
        )
    }

    /**
     * Expiry is not read here; only strike, option type and exchange are passed to
     * QuoteOptionKey.create, and all three must be selected.
     */
    override fun buildSelection(): Scrip2? {
        val strikePrice = getSelectedStrikePrice()
        val optionType = getSelectedOptionType()
        val exchange = getSelectedExchange()
        return if (strikePrice != null && optionType != null && exchange != null) {
            QuoteOptionKey.create(strikePrice, optionType, exchange.exchange)
        } else null
    }

    /**
     * An exception stops the rest of the batch; a fixed report is logged, and the exception itself
     * is not passed to it.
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

    /**
     * Waits 30 ms, then shows the coach marks on the main thread; the subscription goes into
     * disposables.
     */
    fun scheduleCoachMarks() {
        Observable.timer(30L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showCoachMarksOnce() }
            .subscribe()
            .also { disposables.add(it) }
    }

    override fun scrollTo(buy: Int, sell: Int) {
    }

    /**
     * On success, bindScrip runs before DetailLoaded is emitted, so listeners of cashUiEvents see
     * scrip already set.
     */
    override fun renderDetail(uiModel: UiState<QuoteDetail>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError("quoteoption", "Quote/Detail", error)
            showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            val sectorData = uiModel.data
            binding.header.tvSector.text = sectorData.sector()
            // The sector line is hidden when the sector text is empty.
            binding.header.tvSector.visibility =
                if (sectorData.sector().isNotEmpty()) View.VISIBLE else View.GONE
            collapsibleGroup.bindDetail(sectorData)
            bindScrip(sectorData)
            quoteUIEvent.onNext(CashEvent.DetailLoaded)
        }
    }

    /**
     * Unlike the other render methods, an error here is only logged and never shown to the user.
     */
    override fun renderTrendLines(uiModel: UiState<List<ChartPoint>>) {
        setChartLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError("quoteoption", "Quote/TrendLine", error)
            Logger.log("Quote chart Data Not Loaded")
        }
        if (uiModel is UiState.SuccessState) {
            val trend = uiModel.data
            val quote = scrip?.let { broadcaster.lastStream(it)?.quote }
                ?: Quote.empty()
            // Before bindScrip has run, scrip is null and Quote.empty() carries no price, so the
            // trend is kept unadjusted.
            trendLines = if (quote.lastPrice != 0.0) QuoteCashMapper.withLastPrice(trend, quote.lastPrice) else trend
            // The chart colour follows the sign of the last streamed quote, or of Quote.empty()
            // when none exists.
            trendLines?.let {
                ChartPointsRenderer.render(binding.header.chart, it, quote.isPositive())
            }
        }
    }

    override fun changePercentValue(): Float {
        return changePercent
    }

    /**
     * setVisibleOrInvisible keeps the chart's layout space while the progress bar shows over it.
     */
    fun setChartLoading(loading: Boolean) {
        ViewUtils.setVisibleOrInvisible(binding.header.chart, !loading)
        ViewUtils.setVisible(binding.header.chartProgressbar, loading)
    }

    /**
     * Turns the header's marker views into bounds measured from below the status bar. For example,
     * with a 60 px status bar, a top marker at y 400 gives topBounds 340; a root height of 2000
     * and a bottom marker at y 700 give bottomBounds 1240.
     */
    private fun computeChainBounds(index: Int): HomeSectionItem? {
        val context: Context = requireContext()
        val statusBarHeight = getStatusBarHeight(context)
        // Only the first coach mark is positioned against the header views.
        if (index == 0) {
            val imageTop = IntArray(2)
            binding.header.coachMarkTop.getLocationOnScreen(imageTop)
            val imageBottom = IntArray(2)
            binding.header.coachMarkBottom.getLocationOnScreen(imageBottom)
            val point = Point()
            requireActivity().windowManager.defaultDisplay.getRealSize(point)
            val topBounds = imageTop[1] - statusBarHeight
            val bottomBounds = coachMarksHelper.rootView().height - imageBottom[1] - statusBarHeight
            val leftBounds = imageBottom[1] - statusBarHeight
            return HomeSectionItem(topBounds, leftBounds, bottomBounds, statusBarHeight)
        }
        return null
    }

    /**
     * Only the option type adapter is filled here, from the fixed optionTypes list; the other
     * three are filled later by renderQuote and the selection callbacks.
     */
    private fun setupViews() {
        val context: Context = requireContext()
        binding.header.ivFullScreen.visibility = if (userManager.user?.userType?.isCustomer() == true) View.VISIBLE else View.GONE

        exchangeAdapter = ExchangeAdapterFactory.create(context)
        binding.header.spExchange.adapter = exchangeAdapter

        expiryAdapter = ExchangeAdapterFactory.create(context)
        binding.header.spExpiry.adapter = expiryAdapter

        val optionTypeAdapter = ExchangeAdapterFactory.create<FundamentalItem>(context)
        optionTypeAdapter.addAll(FundamentalItemFactory.toItems(optionTypes))
        binding.header.spOptionType.adapter = optionTypeAdapter

        strikePriceAdapter = ExchangeAdapterFactory.create(context)
        binding.header.spStrikePrice.adapter = strikePriceAdapter

        binding.header.tvChange.colorPair = (
            ColorPair(
                ContextCompat.getColor(context, R.color.buy_color),
                ContextCompat.getColor(context, R.color.sell_color)
            )
        )

        // A three-column grid whose span sizes come from the group adapter, so each item can take
        // up its own width.
        collapsibleGroup = CollapsibleGroup(ef0.FinancialTypeIds)
        val groupAdapter = GroupAdapter<GroupieViewHolder>()
        groupAdapter.add(collapsibleGroup)
        groupAdapter.setSpanCount(3)
        val gridLayoutManager = GridLayoutManager(context, groupAdapter.getSpanCount())
        gridLayoutManager.setSpanSizeLookup(groupAdapter.getSpanSizeLookup())
        binding.optionChain.layoutManager = gridLayoutManager
        binding.optionChain.adapter = groupAdapter
        // Turning off change animations stops rows from cross-fading each time a stream update
        // rebinds them.
        val animator = binding.optionChain.itemAnimator
        (animator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)

        // Responses are gathered into 500 ms lists and handled on the main thread; an empty window
        // yields an empty list, which onStreamBatch passes over.
        val disposable = broadcaster.responses().buffer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe { onStreamBatch(it) }
        disposables.add(disposable)
    }

    /**
     * The quote's display text goes into tvPrice, and the change with its percent goes into
     * tvChange; a null time is shown as "-".
     */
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
        holder.tvTime.text = if (openingTime != null) {
            DateFormats.timeFormat.format(openingTime)
        } else "-"
    }

    /**
     * Subscribes the option, publishes and stores its key, then subscribes the linked scrip; from
     * then on applyStreamUpdate can match responses to both keys.
     */
    private fun bindScrip(data: QuoteDetail) {
        val request = data.scrip().toBroadcastRequest()
        val key = broadcaster.subscribeRequest(request)
        scripSubject.onNext(key)
        scrip = key

        // The underlying (the index or the share the option is written on) is streamed as the
        // index.
        val index = data.linkedScrip.toBroadcastRequest()
        indexScrip = broadcaster.subscribeRequest(index)

        // Both requests are registered in the list, but only the option's request is submitted
        // here.
        setRequestList(listOf(request, index))
        submitRequest(request)
    }

    /**
     * The flag defaults to true, so the dialog appears on the first call only; apply() saves the
     * false flag asynchronously.
     */
    private fun showCoachMarksOnce() {
        if (preferences.getBoolean("quoteOptionCoachMarks", true)) {
            CoachMarksDialogFragment().show(childFragmentManager, "QuoteOptions")
            preferences.edit().putBoolean("quoteOptionCoachMarks", false).apply()
        }
    }

    /**
     * For the option's key, the header and group update on every response, but the chart is
     * redrawn only on a price update with a non-zero last price after trendLines has loaded.
     */
    private fun applyStreamUpdate(response: CommodityResponse) {
        if (response.key == scrip) {
            val quote = response.quote
            if (response.hasPriceUpdate()) {
                val lastPrice = quote.lastPrice
                if (lastPrice != 0.0) {
                    val points = trendLines
                    if (points != null) {
                        val updated = QuoteCashMapper.withLastPrice(points, lastPrice)
                        trendLines = updated
                        ChartPointsRenderer.render(binding.header.chart, updated, quote.isPositive())
                    }
                }
            }
            bindQuoteHeader(
                binding.header,
                quote.displayText,
                "${quote.change} (${quote.changePercent}%)",
                quote.isPositive(),
                quote.lastTradeTime
            )
            collapsibleGroup.bindQuote(quote)
        }

        // This is a separate if, so a response whose key matches both scrip and indexScrip updates
        // both. changePercent stores the index's percent change, and changePercentValue() returns it.
        if (response.key == indexScrip) {
            changePercent = response.quote.changePercent.toFloat()
            collapsibleGroup.bindUnderlying(response.quote)
        }
    }

    companion object
}
