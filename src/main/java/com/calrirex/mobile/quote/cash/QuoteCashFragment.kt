/*
 * Shows a stock's cash-market quote screen: a header with name, exchange picker, price, change and
 * a mini chart, plus fundamental scores and a collapsible grid of financial details. The presenter
 * pushes loading, error and success states into the render methods and reads user actions back
 * through the click and selection observables. A successful detail load calls loadScrip, which
 * subscribes to live prices and sets currentScrip. The streaming subscription only passes updates
 * for currentScrip, and applyQuoteStream uses them to refresh the price, the chart and the grid.
 * Coach marks point at the details and chart areas, and they appear only once.
 */
package com.calrirex.mobile.quote.cash

import android.content.SharedPreferences
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.coachmark.CoachMarksDialogFragment
import com.calrirex.mobile.coreui.streamingui.StreamingPagerItemFragment
import com.calrirex.mobile.quote.R
import user.UserManager
import ef0.CashEvent
import ef0.ChartPointsRenderer
import ef0.FinancialTypeIds
import ef0.QuoteCashListener
import ef0.QuoteCashMapper
import streaming.CommodityResponse
import streaming.Quote
import hf0.CollapsibleGroup
import hf0.QuotePresenter
import hf0.QuoteView
import if0.HeaderBinding
import if0.MojoBinding
import if0.QuoteCashBinding
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import com.jakewharton.rxbinding3.widget.itemSelections
import uistate.UiState
import errorreport.ErrorReport
import chart.ChartPoint
import th0.ExchangeItem
import th0.ExchangeItems
import th0.QuoteDetail
import th0.QuoteHeader
import logging.ErrorLogger
import coachmarks.HomeSectionItem
import coachmarks.IndicesListener
import coachmarks.PageDescriptor
import com.calrirex.mobile.coreui.coachmark.CoachMarkPage
import dz.BroadcastRequest
import dz.QuoteKey
import scrip.Scrip2
import hw.FundamentalScores
import hw.MojoScores
import hw.SectorInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import analytics.AnalyticsEvents
import xj.DateFormats
import views.ViewUtils
import com.calrirex.trading.core.trade.Exchange
import ck.SpinnerAdapters
import display.getStatusBarHeight
import adapters.ExchangeAdapterFactory
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import ticker.ColorPair
import util.ColorResolver
import logging.Logger

class QuoteCashFragment : StreamingPagerItemFragment(), QuoteView, QuoteCashListener, IndicesListener {
    @Inject lateinit var presenter: QuotePresenter
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var errorLogger: ErrorLogger
    lateinit var exchangeAdapter: ArrayAdapter<ExchangeItem>
    lateinit var collapsibleGroup: CollapsibleGroup
    @Inject lateinit var preferences: SharedPreferences
    lateinit var binding: QuoteCashBinding
    /**
     * Last chart series, already adjusted to the latest price. It stays null until chart data
     * arrives, so streaming updates skip the chart until then.
     */
    private var chartPoints : List<ChartPoint>? = null
    /**
     * Tracks whether mojoDetails is shown. The icon rotation and the expand and collapse guards
     * all read it.
     */
    private var expanded = false
    /**
     * BehaviorSubject, so a subscriber that arrives late still gets the most recent key passed to
     * loadScrip.
     */
    val scripSubject: io.reactivex.subjects.BehaviorSubject<QuoteKey> = io.reactivex.subjects.BehaviorSubject.create()
    /**
     * PublishSubject, so it does not replay. Subscribers to getCoachMarkEvents miss any
     * DetailLoaded emitted before they subscribed.
     */
    private val uiEventSubject: io.reactivex.subjects.PublishSubject<CashEvent> = io.reactivex.subjects.PublishSubject.create()
    private var currentScrip: QuoteKey? = null

    override fun getLayoutId(): Int = R.layout.fragment_quotes_cash

    /**
     * Detaches the presenter before the adapters are cleared and before super runs.
     */
    override fun onDestroyView() {
        presenter.detachView()
        binding.recyclerView.adapter = null
        binding.header.spExchange.adapter = null
        super.onDestroyView()
    }

    /**
     * The binding must be assigned before setupViews and attachView, because both touch it. The
     * presenter is attached after setupViews so that its render calls find exchangeAdapter and
     * collapsibleGroup initialised, since reading an unset lateinit throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = QuoteCashBinding.bind(view)
        setupViews()
        presenter.attachView()
        analyticsEvents.onNext(AnalyticsEvents.ViewCreated)
    }

    /**
     * The item builder receives each descriptor's index. Index 0 maps to the details area and
     * index 1 to the chart area in buildPageItemForIndex.
     */
    override val pages: CoachMarkPage get() = CoachMarkPage(
        { position -> buildPageItemForIndex(position) },
        listOf(
            PageDescriptor(0, "CLICK HERE FOR PERFORMING FUNDAMENTAL ANALYSIS", 0),
            PageDescriptor(1, "CLICK HERE FOR VIEWING DETAILED CHART", 0)
        )
    )

    override fun scrollTo(newPage: Int, previousPage: Int) {
    }

    /**
     * The icon is rotated toward the new state before the flag flips. For example, when collapsed
     * (expanded false) it rotates to 180, then expandDetails sets expanded to true and shows the
     * details.
     */
    override fun onExpandToggle() {
        animateExpandIcon(binding.mojo.ivExpand, !expanded)
        if (expanded) collapseDetails() else expandDetails()
    }

    private fun animateExpandIcon(view: ImageView, expand: Boolean) {
        val rotation = if (expand) 180 else 0
        view.animate().rotation(rotation.toFloat()).setDuration(500L).start()
    }

    /**
     * Each state is checked independently, so the progress bar follows isLoading whatever the
     * outcome. On success, loadScrip starts streaming for the detail's scrip, and DetailLoaded is
     * emitted last so coach-mark listeners fire after the views are bound.
     */
    override fun renderDetail(uiModel: UiState<QuoteDetail>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("quotecash", "Quote/Detail", uiModel.error)
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val quoteDetail = uiModel.data
            val headerBinding = binding.header
            collapsibleGroup.bindDetail(quoteDetail)
            headerBinding.tvSector.text = quoteDetail.sector()
            // The sector label is hidden rather than left blank when the sector is empty.
            headerBinding.tvSector.isVisible = quoteDetail.sector().isNotEmpty()
            bindHeaderTag(headerBinding, quoteDetail.sectorInfo)
            bindMojo(binding, quoteDetail.mojoScores, quoteDetail.fundamentalScores)
            loadScrip(quoteDetail.scrip())
            uiEventSubject.onNext(CashEvent.DetailLoaded)
        }
    }

    /**
     * Expects at least one exchange, because the first entry is read for the single-exchange
     * label. With one exchange the spinner is hidden but still set to position 0, so
     * getSelectedScrip keeps reading the scrip from it. With two or more exchanges the spinner
     * replaces the label.
     */
    override fun renderCash(uiModel: UiState<Pair<QuoteHeader, Scrip2>>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("quotecash", "Quote/Cash", uiModel.error)
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val quoteHeader = uiModel.data.first
            val scripInfo = uiModel.data.second
            binding.header.tvSymbol.text = quoteHeader.name
            val exchanges = quoteHeader.exchanges
            val exchangeCount = exchanges.size
            binding.header.tvExchange.isVisible = exchangeCount == 1
            binding.header.tvExchange.text = Exchange.getInstance(exchanges[0].exchange).displayName
            binding.header.spExchange.isVisible = exchangeCount > 1
            if (exchangeCount == 1) binding.header.spExchange.setSelection(0)
            SpinnerAdapters.setItems(exchangeAdapter, binding.header.spExchange, exchanges, ExchangeItems.selectedIndex(quoteHeader.exchanges, scripInfo), true)
        }
    }

    override fun exchangeSelectionEvents(): Observable<Int> = binding.header.spExchange.itemSelections()

    override fun getPageTitle(): String = "quote_cash"

    override fun getScrip(): Scrip2? = getSelectedScrip()

    /**
     * Returns null when nothing is selected or when the selected item is not an ExchangeItem.
     */
    override fun getSelectedScrip(): Scrip2? {
        val selectedItem = binding.header.spExchange.selectedItem
        return (selectedItem as? ExchangeItem)?.scrip
    }

    override fun getDetailsClicks(): Observable<Unit> = binding.header.tvDetails.clicks()

    override fun getChartClicks(): Observable<Unit> = binding.header.layoutChart.clicks()

    override fun getExpandClicks(): Observable<Unit> = binding.mojo.ivExpand.clicks()

    override fun getFullScreenClicks(): Observable<Unit> = binding.header.ivFullScreen.clicks()

    /**
     * Narrows the UI event stream to DetailLoaded events only.
     */
    override fun getCoachMarkEvents(): Observable<CashEvent.DetailLoaded> = uiEventSubject.ofType(CashEvent.DetailLoaded::class.java)

    /**
     * Guarded so that repeated calls in the same state change nothing.
     */
    private fun expandDetails() {
        if (!expanded) {
            expanded = true
            binding.mojo.mojoDetails.visibility = View.VISIBLE
        }
    }

    private fun collapseDetails() {
        if (expanded) {
            expanded = false
            binding.mojo.mojoDetails.visibility = View.GONE
        }
    }

    /**
     * The full-screen button is shown only when the user's type reports customer. A null user or
     * user type hides it.
     */
    private fun setupViews() {
        val context = requireContext()
        binding.header.ivFullScreen.isVisible = userManager.user?.userType?.isCustomer() == true
        exchangeAdapter = ExchangeAdapterFactory.create(context)
        binding.header.spExchange.adapter = exchangeAdapter
        binding.header.ticker.colorPair = ColorPair(ColorResolver.getColor(context, R.color.buy_color), ColorResolver.getColor(context, R.color.sell_color))
        collapsibleGroup = CollapsibleGroup(FinancialTypeIds)
        // A span count of 3 feeds both the grid and its spanSizeLookup, so each item in the group
        // decides how many of the three columns it takes.
        val groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(collapsibleGroup)
            spanCount = 3
        }
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, groupAdapter.spanCount).also {
                it.spanSizeLookup = groupAdapter.spanSizeLookup
            }
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        // Only streams whose key equals currentScrip get through, so updates for other scrips are
        // ignored. Exceptions thrown while applying an update are caught and logged inside the
        // consumer, which keeps them from reaching the Rx chain. The subscription is added to
        // disposables.
        filteredStream { stream -> stream.key == currentScrip }
            .subscribe { stream ->
                try {
                    applyQuoteStream(stream)
                } catch (e: Exception) {
                    errorLogger.log(ErrorReport("quotecash", "", "This is an QuoteCashResponse streaming exception issue"))
                }
            }
            .also { disposables.add(it) }
    }

    private fun buildPageItemForIndex(position: Int): HomeSectionItem? = when (position) {
        0 -> buildPageItemFromViews(binding.header.detailsHeader, binding.header.detailsFooter)
        1 -> buildPageItemFromViews(binding.header.chartsHeader, binding.header.chartsFooter)
        else -> null
    }

    // Screen positions are taken relative to the area below the status bar.
    private fun buildPageItemFromViews(headerView: View, boundaryView: View): HomeSectionItem {
        val context = requireContext()
        val tabHeight = getStatusBarHeight(context)
        val headerLoc = IntArray(2); headerView.getLocationOnScreen(headerLoc)
        val boundaryLoc = IntArray(2); boundaryView.getLocationOnScreen(boundaryLoc)
        val screenSize = Point(); requireActivity().windowManager.defaultDisplay.getRealSize(screenSize)
        return HomeSectionItem(
            headerLoc[1] - tabHeight,
            boundaryLoc[1] - tabHeight,
            coachMarksHelper.rootView().height - boundaryLoc[1] - tabHeight,
            tabHeight
        )
    }

    /**
     * When no scrip is set yet, or no stream has been cached for it, an empty quote supplies the
     * last price and direction. The mapped result is stored in chartPoints so that later stream
     * ticks can adjust it again. A null result leaves the chart as it was.
     */
    override fun renderChartData(uiModel: UiState<List<ChartPoint>>) {
        setChartLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("quotecash", "Quote/TrendLine", uiModel.error)
            Logger.log("Quote chart Data Not Loaded")
        }
        if (uiModel is UiState.SuccessState) {
            val chartPointsA = uiModel.data
            val quote = currentScrip?.let { broadcaster.lastStream(it)?.quote ?: Quote.empty() } ?: Quote.empty()
            val points = QuoteCashMapper.withLastPrice(chartPointsA, quote.lastPrice)
            chartPoints = points
            if (points != null) {
                ChartPointsRenderer.render(binding.header.chart, points, quote.isPositive())
            }
        }
    }

    private fun setChartLoading(loading: Boolean) {
        ViewUtils.setVisibleOrInvisible(binding.header.chart, !loading)
        ViewUtils.setVisible(binding.header.chartProgressbar, loading)
    }

    /**
     * Order matters here. The batch request supplies the key, and any cached last stream is
     * applied at once so the header fills before the next tick. Only then does currentScrip
     * change, which opens the streaming filter, and finally the key is published on scripSubject.
     */
    fun loadScrip(scripInfo: Scrip2){
        val request = scripInfo.toBroadcastRequest()
        val key = submitBatchRequest(request)
        submitRequest(request)
        broadcaster.lastStream(key)?.let { applyQuoteStream(it) }
        currentScrip = key
        scripSubject.onNext(key)
    }

    /**
     * The header and chart change only when the update carries a price and the last price is not
     * 0.0. The chart is redrawn only if chart data has already loaded. The mojo price view and the
     * detail grid are rebound on every matching stream, including updates without a price.
     */
    private fun applyQuoteStream(stream: CommodityResponse) {
        val quote = stream.quote
        if (stream.hasPriceUpdate() && quote.lastPrice != 0.0) {
            chartPoints?.let {
                chartPoints = QuoteCashMapper.withLastPrice(it, quote.lastPrice)
                ChartPointsRenderer.render(binding.header.chart, chartPoints, quote.isPositive())
            }
            bindHeaderQuote(
                binding.header,
                quote.displayText,
                "${quote.change} (${quote.changePercent}%)",
                quote.isPositive(),
                quote.lastTradeTime
            )
        }
        binding.mojo.priceView.setText(
            quote.displayText,
            quote.notationType,
            quote.lastPrice
        )
        collapsibleGroup.bindQuote(quote)
    }

    // The mojo section is only shown when all three scores have a value.
    private fun bindMojo(binding: QuoteCashBinding, mojoScores: MojoScores, fundamentalScores: FundamentalScores) {
        val hasScores = fundamentalScores.quality().score() != 0f &&
            fundamentalScores.finTrend().score() != 0f &&
            fundamentalScores.valuation().score() != 0f
        binding.mojo.mojoGroup.isVisible = hasScores
        if (hasScores) {
            bindMojoInfo(binding.mojo, mojoScores, fundamentalScores)
        }
    }

    /**
     * Each row pairs a label string with info mapped from the mojo score and the matching
     * fundamental score.
     */
    private fun bindMojoInfo(mojo: MojoBinding, mojoScores: MojoScores, fundamentalScores: FundamentalScores) {
        val context = requireContext()
        mojo.mivQuality.setView(
            context.getString(R.string.quote_text_label_quality),
            QuoteCashMapper.qualityInfo(mojoScores.quality, context, fundamentalScores.quality())
        )
        mojo.mivValuation.setView(
            context.getString(R.string.quote_text_label_valuation),
            QuoteCashMapper.valuationInfo(mojoScores.valuation, context, fundamentalScores.valuation())
        )
        mojo.mivFinTrend.setView(
            context.getString(R.string.quote_text_label_fin_trend),
            QuoteCashMapper.finTrendInfo(mojoScores.finTrend, context, fundamentalScores.finTrend())
        )
    }

    /**
     * A sector that is neither positive nor negative hides both the tag and its indicator.
     * Otherwise the icon and colour come from QuoteCashMapper.
     */
    private fun bindHeaderTag(header: HeaderBinding, sectorInfo: SectorInfo) {
        if (!sectorInfo.isPositive() && !sectorInfo.isNegative()) {
            header.tvTag.visibility = View.GONE
            header.tagIndicator.visibility = View.GONE
        } else {
            header.tvTag.text = sectorInfo.label
            header.tvTag.setCompoundDrawablesWithIntrinsicBounds(QuoteCashMapper.tagIcon(sectorInfo), 0, 0, 0)
            header.tvTag.visibility = View.VISIBLE
            header.tagIndicator.visibility = View.VISIBLE
            header.tagIndicator.setBackgroundColor(ColorResolver.getColor(requireContext(), QuoteCashMapper.tagColor(sectorInfo)))
        }
    }

    /**
     * A null trade time shows "-" instead of a formatted time.
     */
    private fun bindHeaderQuote(header: HeaderBinding, price: String, change: String, isPositive: Boolean, date: Date?) {
        header.tvPrice.text = price
        val ticker = header.ticker
        ticker.text = change
        ticker.setTextColorForChange(isPositive)
        ticker.setAdjacentImage(true)
        header.tvDate.text = if (date != null) DateFormats.timeFormat.format(date) else "-"
    }

    /**
     * Waits 30 ms, then checks on the main thread. The disposable is added to disposables, so
     * clearing them cancels a pending show.
     */
    fun showCoachMarksDelayed() {
        Observable.timer(30L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showCoachMarksIfNeeded() }
            .subscribe()
            .also { disposables.add(it) }
    }

    /**
     * The preference defaults to true, so the first visit shows the dialog. The flag is then set
     * to false, and later calls do nothing.
     */
    private fun showCoachMarksIfNeeded() {
        if (preferences.getBoolean("quoteEquityCoachMarks", true)) {
            CoachMarksDialogFragment().show(childFragmentManager, "QuoteCash")
            preferences.edit().putBoolean("quoteEquityCoachMarks", false).apply()
        }
    }

    companion object

}
