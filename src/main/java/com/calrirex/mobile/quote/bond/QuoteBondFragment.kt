/*
 * Renders a bond quote page: a header with price, change, time and a trend chart, a series picker,
 * scheme cards and a collapsible detail grid. The presenter is started after initViews and pushes
 * UiState models into onDetailModel, onHeaderModel and onTrendLineModel. A successful header model
 * rebuilds the cards and calls setScrip. setScrip submits the broadcast request for that scrip,
 * fills the page from its last cached stream and sets selectedScrip. Live ticks filtered on
 * selectedScrip then go through updateChartAndHeader, which re-baselines the trend points and
 * rebinds the header and the collapsible group.
 */
package com.calrirex.mobile.quote.bond

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.streamingui.StreamingPagerItemFragment
import com.calrirex.mobile.quote.R
import user.UserManager
import dz.QuoteKey
import ef0.CashEvent
import ef0.ChartPointsRenderer
import ef0.FinancialTypeIds
import ef0.QuoteCashMapper
import ef0.QuoteCashListener
import ef0.SchemeMapper
import streaming.CommodityResponse
import streaming.Quote
import logging.Logger
import gf0.QuoteBondPresenter
import gf0.QuoteBondView
import hf0.CollapsibleGroup
import scrip.Scrip2
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import if0.QuoteBondBinding
import if0.QuoteHeaderBinding
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import javax.inject.Inject
import com.jakewharton.rxbinding3.widget.itemSelections
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import mf0.SchemeCard
import adapters.ExchangeAdapterFactory
import com.calrirex.trading.core.trade.Exchange
import ck.SpinnerAdapters
import analytics.AnalyticsEvents
import errorreport.ErrorReport
import logging.ErrorLogger
import chart.ChartPoint
import th0.QuoteDetail
import th0.SeriesDetail
import th0.SeriesItem
import th0.SeriesSelections
import xj.DateFormats

class QuoteBondFragment : StreamingPagerItemFragment(), QuoteBondView, QuoteCashListener {

    override fun getLayoutId() = R.layout.fragment_quotes_bond
    override fun getPageTitle() = "quote_bond"

    lateinit var binding: QuoteBondBinding
    @Inject
    lateinit var presenter: QuoteBondPresenter
    @Inject
    lateinit var errorLogger: ErrorLogger
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var userManager: UserManager

    override fun getSelectedScrip(): Scrip2? =
        selectedScripInfo

    /**
     * Each read builds a new click observable on the current binding, so this property and the two
     * below may only be read after onViewCreated has set binding.
     */
    override val chartClicks: Observable<Unit>
        get() = binding.header.llChart.clicks()

    override val seriesSelections: Observable<Int>
        get() = binding.header.spSeries.itemSelections()

    override val fullScreenClicks: Observable<Unit>
        get() = binding.header.ivFullScreen.clicks()

    /**
     * A BehaviorSubject replays the latest key from setScrip to any later subscriber.
     */
    val scripSubject = BehaviorSubject.create<QuoteKey>()
    /**
     * A PublishSubject keeps no value, so a subscriber that arrives after DetailLoaded was emitted
     * does not receive it.
     */
    private val uiEventSubject: PublishSubject<CashEvent> = PublishSubject.create()
    lateinit var seriesAdapter: ArrayAdapter<SeriesItem>
    lateinit var collapsibleGroup: CollapsibleGroup
    lateinit var section: ListSection
    private var selectedScrip: QuoteKey? = null
    /**
     * This stays null until the first successful trend-line model, and updateChartAndHeader skips
     * the chart while it is null.
     */
    private var trendLinePoints: List<ChartPoint>? = null

    override fun onDetailModel(uiModel: UiState<SeriesDetail>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("quotebond", "Quote/Bonds", uiModel.error)
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val series = uiModel.data
            binding.header.tvSymbol.text = series.name
            binding.header.tvExchange.text = Exchange.getInstance(series.selected.scripInfo.exchangeCode).displayName

            val scrips = series.seriesList
            val scripCount = scrips.size
            binding.header.let {
                // Exactly one series shows a plain label, more than one shows the spinner instead,
                // and none hides both. For example, 3 series give tvSeries GONE and spSeries
                // VISIBLE.
                it.tvSeries.visibility = if (scripCount == 1) VISIBLE else GONE
                // Left empty when seriesList has no items.
                it.tvSeries.text = scrips.firstOrNull()?.label

                it.spSeries.visibility = if (scripCount > 1) VISIBLE else GONE
                if(scripCount == 1){
                    it.spSeries.setSelection(0)
                }
            }

            // The spinner's selection is the position of series.selected within scrips, as found
            // by SeriesSelections.indexOf.
            SpinnerAdapters.setItems(
                seriesAdapter,
                binding.header.spSeries,
                scrips,
                SeriesSelections.indexOf(scrips, series.selected),
                true
            )
        }
    }

    override val uiEvents: Observable<CashEvent.DetailLoaded>
        get() = uiEventSubject.ofType(CashEvent.DetailLoaded::class.java)

    override fun onHeaderModel(uiModel: UiState<QuoteDetail>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("quotebond", "Quote/Detail", uiModel.error)
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val summary = uiModel.data
            // The cards are cleared first, so when SchemeMapper returns null the section stays
            // empty rather than keeping the previous summary's cards.
            section.clear()
            val schemeItems = SchemeMapper.toSchemeItems(summary)
            schemeItems?.map { item ->
                SchemeCard(item)
            }?.let {
                section.addAll(it)
            }

            collapsibleGroup.bindDetail(summary)
            binding.header.tvSector.let{
                it.text = summary.sector()
                it.visibility = if(summary.sector().isNotEmpty()) VISIBLE else GONE
            }
            // setScrip runs before DetailLoaded is emitted, so by the time uiEvents subscribers
            // react, selectedScrip and scripSubject already hold the new key.
            setScrip(summary.scrip())
            uiEventSubject.onNext(CashEvent.DetailLoaded)
        }
    }

    override fun onTrendLineModel(uiModel: UiState<List<ChartPoint>>) {
        // Unlike the other two models, an error here is only logged: no error is shown and the
        // progress bar is left unchanged.
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("quotebond", "Quote/TrendLine", uiModel.error)
            Logger.log("Quote chart Data Not Loaded")
        }

        if (uiModel is UiState.SuccessState) {
            val points = uiModel.data
            // The baseline comes from the last cached stream for the selected scrip. It falls back
            // to Quote.empty() when no scrip is selected yet or nothing is cached for it.
            val quote = selectedScrip?.let {
                broadcaster.lastStream(it)?.quote
            } ?: Quote.empty()
            trendLinePoints =
                QuoteCashMapper.withBaseline(points, quote.previousClose)

            trendLinePoints?.let {
                ChartPointsRenderer.render(binding.header.chart, it, quote.isPositive())
            }
        }
    }

    override fun initViews() {
        section = ListSection { presenter.reload() }
        val context = requireContext()

        // Full-screen is shown only when a user is present and its type reports isCustomer as
        // true; a missing user or type hides it.
        binding.header.ivFullScreen.visibility =
            if(userManager.user?.userType?.isCustomer() == true) VISIBLE else GONE
        seriesAdapter = ExchangeAdapterFactory.create(context)
        binding.header.spSeries.adapter = seriesAdapter

        collapsibleGroup = CollapsibleGroup(FinancialTypeIds)
        val collapsibleAdapter = GroupAdapter<GroupieViewHolder>()
        collapsibleAdapter.add(collapsibleGroup)
        // The collapsible grid uses 3 spans and the details grid 2. Each GridLayoutManager takes
        // its adapter's spanSizeLookup, so items can span several columns.
        collapsibleAdapter.setSpanCount(3)

        binding.bondInfo.rvDetails.let {
            val sectionAdapter = GroupAdapter<GroupieViewHolder>()
            sectionAdapter.setSpanCount(2)
            val layoutManager = GridLayoutManager(context, sectionAdapter.spanCount)
            layoutManager.setSpanSizeLookup(sectionAdapter.spanSizeLookup)

            it.layoutManager = layoutManager
            sectionAdapter.add(section)
            it.adapter = sectionAdapter
            (it.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        }

        binding.rvCollapsible.let {
            val collapsibleLayoutManager = GridLayoutManager(context, collapsibleAdapter.spanCount)
            collapsibleLayoutManager.setSpanSizeLookup(collapsibleAdapter.spanSizeLookup)
            it.layoutManager = collapsibleLayoutManager
            it.adapter = collapsibleAdapter
            (it.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        }

        // Ticks pass only while their key equals selectedScrip, which is read on each tick, so the
        // filter follows setScrip without resubscribing. The try sits inside the callback, so a
        // failing tick is logged and the subscription survives.
        val disposable = filteredStream { it.key == selectedScrip }
            .subscribe {
                try {
                    updateChartAndHeader(it)
                } catch (e: Exception) {
                    errorLogger.log(ErrorReport("quotebond", "", "This is an QuoteBondResponse streaming exception issue"))
                }
            }
        disposables.add(disposable)
    }

    fun setScrip(scripInfo: Scrip2) {
        // The same request goes to submitBatchRequest, whose returned key identifies the stream,
        // and to submitRequest.
        val req = scripInfo.toBroadcastRequest()
        val key = submitBatchRequest(req)
        submitRequest(req)
        // A cached stream for the key, if there is one, fills the header and collapsible group at
        // once instead of waiting for the next tick.
        broadcaster.lastStream(key)?.let {
            updateChartAndHeader(it)
        }
        // This is assigned after the cached update, so from here on live ticks for this key pass
        // the stream filter.
        selectedScrip = key
        scripSubject.onNext(key)
    }

    fun updateChartAndHeader(response: CommodityResponse) {
        val quote = response.quote
        // The chart and header change only for price updates that have a non-zero previous close,
        // while the collapsible group below takes every tick. If the trend line has not loaded
        // yet, the header is still rebound but the chart is skipped.
        if (response.hasPriceUpdate() && quote.previousClose != 0.0) {
            trendLinePoints?.let {
                trendLinePoints = QuoteCashMapper.withBaseline(
                    it,
                    quote.previousClose
                )
                ChartPointsRenderer.render(binding.header.chart, trendLinePoints, quote.isPositive())
            }

            bindHeader(binding.header, quote)
        }

        collapsibleGroup.bindQuote(quote)
    }

    fun bindHeader(header: QuoteHeaderBinding, quote: Quote) {
        header.tvPrice.text = quote.displayText
        header.tvChange.let {
            // Change and change percent are formatted to two decimals; for example, 1.5 becomes
            // 1.50.
            it.setValues("%.2f".format(quote.change), "%.2f".format(quote.changePercent), quote.isPositive())
            it.setAdjacentImage(true)
        }
        // A missing last trade time shows as a dash.
        header.tvTime.text = quote.lastTradeTime?.let {
            DateFormats.timeFormat.format(it)
        }?:"-"
    }

    override val selectedScripInfo: Scrip2?
        get() = (binding.header.spSeries.selectedItem as? SeriesItem)?.scripInfo

    override fun onDestroyView() {
        clearPageRequests()
        presenter.detach()
        binding.rvCollapsible.adapter = null
        binding.bondInfo.rvDetails.adapter = null
        binding.header.spSeries.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = QuoteBondBinding.bind(view)
        // initViews must run before presenter.start, because the model callbacks use section,
        // collapsibleGroup and seriesAdapter, which initViews assigns.
        initViews()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
