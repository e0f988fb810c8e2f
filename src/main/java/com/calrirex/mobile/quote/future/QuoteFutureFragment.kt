/*
 * Shows a futures quote page with exchange and expiry spinners, a ticker header, a trend chart and
 * a collapsible detail grid, all fed through the QuoteFutureView callbacks. onViewCreated binds
 * the views, and setupViews builds the adapters and a batched stream subscription before the
 * presenter starts. onQuoteLoaded fills the spinners. onDetailLoaded subscribes the chosen
 * contract and its linked scrip, and onTrendLoaded draws the chart using the latest streamed
 * price. Streaming responses are then sent by key to the ticker, chart and group, using the shared
 * quoteKey, oppositeQuoteKey and trendLines state.
 */
package com.calrirex.mobile.quote.future

import android.content.SharedPreferences
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.coachmark.CoachMarksDialogFragment
import com.calrirex.mobile.coreui.streamingui.StreamingPagerItemFragment
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import adapters.ExchangeAdapterFactory
import wx.BroadcastHelper
import dz.QuoteKey
import chart.ChartPoint
import coachmarks.HomeSectionItem
import coachmarks.IndicesListener
import coachmarks.PageDescriptor
import com.calrirex.mobile.coreui.coachmark.CoachMarkPage
import ticker.ColorPair
import databinding.QuoteFutureBinding
import databinding.QuoteHeaderBinding
import display.navigationBarHeight
import logging.ErrorLogger
import errorreport.ErrorReport
import analytics.AnalyticsEvents
import com.calrirex.trading.core.trade.Exchange
import logging.Logger
import presentation.QuoteFutureView
import presentation.QuotePresenter
import ef0.CashEvent
import ef0.ChartPointsRenderer
import ef0.FinancialTypeIds
import ef0.QuoteCashListener
import ef0.QuoteCashMapper
import quotedetail.QuoteDetailHolder
import hf0.CollapsibleGroup
import quotemodel.ExchangeItem
import quotemodel.ExchangeList
import quotemodel.ExpiryItem
import th0.QuoteDetail
import scrip.Scrip2
import ck.SpinnerAdapters
import streaming.CommodityResponse
import streaming.Quote
import uistate.UiState
import user.UserManager
import xj.DateFormats
import views.ViewUtils
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.itemSelections
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class QuoteFutureFragment : StreamingPagerItemFragment(), QuoteFutureView ,QuoteCashListener, IndicesListener{
    override fun getSelectedScrip(): Scrip2? = selectionKey

    /**
     * Built from the exchange code and expiry id of the two spinner selections. It is null when
     * either spinner has no selection or the expiry id is null, and a null symbol becomes an empty
     * string.
     */
    override val selectionKey: Scrip2?
        get() = selectedExchange?.exchange?.let {
        selectedExpiry?.expiryId?.let { expiryId ->
            Scrip2(it.code, expiryId, selectedExpiry?.symbol.orEmpty())
        }
    }

    /**
     * Replaces the expiry spinner items with the given exchange's expiries and selects the first
     * one.
     */
    override fun updateExpiryFor(exchangeItem: ExchangeItem) {
        SpinnerAdapters.setItems(
            expiryAdapter,
            binding.header.spExpiry,
            exchangeItem.expiries,
            0, force = true
        )
    }

    override fun getExpirySelections(): Observable<Int> =
        binding.header.spExpiry.itemSelections()

    /**
     * Stream key of the main contract, set in subscribeQuotes; until a detail loads it is null, so
     * applyStreamUpdate ignores every response.
     */
    private var quoteKey: QuoteKey? = null
    /**
     * Stream key of the detail's linked scrip, whose quotes go to collapsibleGroup.bindUnderlying.
     */
    private var oppositeQuoteKey : QuoteKey? = null
        /**
         * As a BehaviorSubject it hands the latest main key to subscribers that arrive after
         * subscribeQuotes ran.
         */
        val quoteKeySubject: BehaviorSubject<QuoteKey> = BehaviorSubject.create()
    lateinit var exchangeAdapter: ArrayAdapter<ExchangeItem>
    lateinit var expiryAdapter: ArrayAdapter<ExpiryItem>
    lateinit var binding: QuoteFutureBinding
    @Inject
    lateinit var presenter: QuotePresenter
    @Inject
    lateinit var preferences: SharedPreferences
    @Inject
    lateinit var errorLogger: ErrorLogger
    @Inject
    lateinit var userManager: UserManager
    @Inject
    lateinit var broadcastHelper: BroadcastHelper

     /**
      * Created in setupViews, so every callback that touches it must run after onViewCreated.
      */
     lateinit var collapsibleGroup : CollapsibleGroup
    /**
     * Only DetailLoaded is ever pushed, and a PublishSubject gives subscribers no events from
     * before they subscribed.
     */
    private var quoteUIEvent: PublishSubject<CashEvent> = PublishSubject.create()
    /**
     * Errors are logged and shown. On success the exchange whose code matches the scrip is
     * selected, else the first; e.g. exchanges [MCX, NCDEX] with scrip exchange NCDEX selects
     * index 1. The expiry is matched on scripCode the same way.
     */
    override fun onQuoteLoaded(uiModel: UiState<Pair<ExchangeList,QuoteDetailHolder>>) {
        with(binding){
            showProgress(binding.progressBar, uiModel.loading)
            if(uiModel is UiState.ErrorState){
                val error = uiModel.error
                errorLogger.logError("quotefuture", "Quote/Spread or Quote/Futures", error)
                showError(error)
            }
            if(uiModel is UiState.SuccessState){
                val (exchangeList,holder) = uiModel.data
                val scrip = holder.scrip
                collapsibleGroup.setSummary(holder.summary)
                header.tvTitle.text = exchangeList.title
                val exchanges = exchangeList.exchanges.map { exchange ->
                    exchange.expiries.filter { it.chart != null }
                }
                val exchangeCount = exchangeList.exchanges.size
                val found = exchangeList.exchanges.find { it.exchange.code == scrip.exchangeCode }
                // An empty exchange list (or, below, an empty expiry list) makes first() throw
                // NoSuchElementException.
                val selectedExchange = found ?: exchangeList.exchanges.first()
                // With one exchange a plain label stands in for the spinner, but the hidden
                // spinner is still filled so selectedExchange keeps working.
                header.tvExchange.isVisible = exchangeCount == 1
                header.tvExchange.text = exchangeList.exchanges[0].exchange.displayName
                header.spExchange.isVisible = exchangeCount > 1
                if(exchangeCount == 1)header.spExchange.setSelection(0)
                SpinnerAdapters.setItems(exchangeAdapter, header.spExchange, exchangeList.exchanges, exchangeList.exchanges.indexOf(selectedExchange), true)

                val expiry = selectedExchange.expiries.find { it.expiryId == scrip.scripCode }
                    ?: selectedExchange.expiries.first()
                // isInvisible hides the header chart but keeps its layout space; the group's own
                // chart is shown in the opposite case.
                header.chart.isInvisible = expiry.chart != null
                collapsibleGroup.setChartVisible(expiry.chart == null)
                // Full screen is offered only when the expiry has no chart, the user is a
                // customer, and the exchange is not NCDEX.
                header.ivFullScreen.isVisible = expiry.chart == null && userManager.user?.userType?.isCustomer() == true && scrip.exchange != Exchange.NCDEX.code
                SpinnerAdapters.setItems(expiryAdapter, header.spExpiry, selectedExchange.expiries, selectedExchange.expiries.indexOf(expiry), true)
            }
        }
    }
    /**
     * Read directly from the spinner; as? yields null when nothing is selected.
     */
    override val selectedExchange: ExchangeItem?
        get() = binding.header.spExchange.selectedItem as? ExchangeItem
    val selectedExpiry : ExpiryItem?
        get() = binding.header.spExpiry.selectedItem as? ExpiryItem
    /**
     * Last rendered chart points with the last price applied; null until a trend loads, so earlier
     * streamed prices draw nothing.
     */
    private var trendLines: List<ChartPoint>? = null

    /**
     * On success the detail is bound, and the sector label is hidden when its text is empty. The
     * quotes are subscribed before DetailLoaded is emitted, so listeners see the keys already set.
     */
    override fun onDetailLoaded(uiModel: UiState<QuoteDetail>) {
        with(binding){
            showProgress(binding.progressBar, uiModel.loading)
            if(uiModel is UiState.ErrorState){
                val error = uiModel.error
                errorLogger.logError("quotefuture", "Quote/Detail", error)
                showError(error)
            }
            if(uiModel is UiState.SuccessState){
                val cashQuoteDetail = uiModel.data
                collapsibleGroup.bindDetail(cashQuoteDetail)
                header.tvSector.text = cashQuoteDetail.sector()
                header.tvSector.isVisible =  cashQuoteDetail.sector().isNotEmpty()
                subscribeQuotes(cashQuoteDetail)
                quoteUIEvent.onNext(CashEvent.DetailLoaded)
            }
        }
    }
    /**
     * A trend error is only logged, leaving the chart undrawn. On success the last point is
     * aligned with the most recent streamed quote for quoteKey; with no key or no stream yet,
     * Quote.empty() is used instead.
     */
    override fun onTrendLoaded(uiModel: UiState<List<ChartPoint>>) {
       with(binding){
           setChartLoading(uiModel.loading)
           if(uiModel is UiState.ErrorState){
               val error = uiModel.error
               errorLogger.logError("quotefuture", "Quote/TrendLine", error)
             Logger.log("Quote chart Data Not Loaded")
           }
           if(uiModel is UiState.SuccessState){
               val trendLines = uiModel.data

               val key = quoteKey
               val quote = if(key != null) {
                   val quoteData = broadcaster.lastStream(key)
                   quoteData?.quote ?: Quote.empty()
               }else Quote.empty()
               val updatedTrendLines =quote.let {
                   QuoteCashMapper.withLastPrice(trendLines, it.lastPrice)
               }
               this@QuoteFutureFragment.trendLines = updatedTrendLines
               // withLastPrice may return null, in which case nothing is rendered and trendLines
               // is stored as null.
               if (updatedTrendLines != null) ChartPointsRenderer.render(header.chart, updatedTrendLines,quote.isPositive())
           }
       }
    }

    /**
     * Waits 30 ms, then shows the coach marks on the main thread; the subscription joins
     * disposables so it is cancelled with the others.
     */
    fun scheduleCoachMarks() {
        Observable.timer(30L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showCoachMarksOnce() }
            .subscribe()
            .also { disposables.add(it) }
    }

    /**
     * The flag defaults to true, so the dialog shows on first visit only; apply() writes the false
     * flag asynchronously.
     */
    private fun showCoachMarksOnce() {
        if (preferences.getBoolean("quoteFutureCoachMarks", true)) {
            CoachMarksDialogFragment().show(childFragmentManager, "QuoteFutures")
            preferences.edit().putBoolean("quoteFutureCoachMarks", false).apply()
        }
    }
    /**
     * Adapters and collapsibleGroup must exist before presenter.start, because the load callbacks
     * use them.
     */
    private fun setupViews() {
        val context = requireContext()
        // isNotGuestSegment is also true while nothing is selected, because null never equals
        // NCDEX.
        binding.header.ivFullScreen.isVisible = userManager.user?.userType?.isCustomer() == true && isNotGuestSegment
        exchangeAdapter = ExchangeAdapterFactory.create(context)
        binding.header.spExchange.adapter = exchangeAdapter
        expiryAdapter = ExchangeAdapterFactory.create(context)
        binding.header.spExpiry.adapter = expiryAdapter
        binding.header.tickerView.colorPair = (
            ColorPair(
                ContextCompat.getColor(context, R.color.buy_color),
                ContextCompat.getColor(context, R.color.sell_color)
            )
        )
        collapsibleGroup = CollapsibleGroup(FinancialTypeIds)
        // A three-span grid whose span lookup comes from the Groupie adapter, so each item can set
        // its own width.
        val adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(collapsibleGroup)
            spanCount = 3
        }
        val layoutManager = GridLayoutManager(context, adapter.getSpanCount()).also {
            it.spanSizeLookup = adapter.getSpanSizeLookup()
        }
        binding.list.layoutManager = layoutManager
        binding.list.adapter = adapter
        // Change animations are turned off because quote rows are rebound on every streamed batch,
        // and a crossfade each time would flicker.
        val defaultItemAnimator: RecyclerView.ItemAnimator? = binding.list.getItemAnimator()
        (defaultItemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        // Responses are collected into 500 ms batches and applied on the main thread. An exception
        // stops the rest of that batch, but it is caught inside the subscriber, so the stream
        // keeps running.
        disposables.add(
                broadcaster.responses().buffer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { stream ->
                    try {
                        stream.forEach { applyStreamUpdate(it) }
                    }catch (e:Exception){
                        errorLogger.log(ErrorReport("quotefuture", "", "This is an QuoteFutureResponse streaming exception issue"))
                    }
                }
                )
    }




    public override fun getLayoutId(): Int = R.layout.fragment_quotes_future
    override val exchangeSelections: Observable<Int>
        get() = binding.header.spExchange.itemSelections()
    /**
     * Routes one response by key. A response matching quoteKey updates chart, ticker and group,
     * and one matching oppositeQuoteKey updates the underlying section.
     */
    private fun applyStreamUpdate(stream: CommodityResponse) {
        val key = stream.key
        val quote = stream.quote
        if (key == quoteKey) {

            // The chart is redrawn only for price updates with a nonzero last price and after a
            // trend has loaded; a lastPrice of 0.0 leaves it unchanged.
            if ( stream.hasPriceUpdate() && quote.lastPrice != 0.0) trendLines?.let { QuoteCashMapper.withLastPrice(it, quote.lastPrice) }?.let {
                trendLines = it
                ChartPointsRenderer.render(binding.header.chart, it, quote.isPositive())
            }

            // Change text is formatted as, e.g., change 12.5 and percent 0.8 giving "12.5 (0.8%)".
            bindTicker(binding.header, quote.displayText, "${quote.change} (${quote.changePercent}%)", quote.isPositive(), quote.lastTradeTime)
            collapsibleGroup.bindQuote(quote)
        }
        if (key == oppositeQuoteKey) {
            collapsibleGroup.bindUnderlying(quote)
        }
    }
    /**
     * isPriceChanged carries the quote's positive or negative direction and picks the ticker
     * colour; a null time shows "-".
     */
    private fun bindTicker(binding: QuoteHeaderBinding, name: String, price: String, isPriceChanged: Boolean, updated: Date?) {
        binding.tvName.text = name
        binding.tickerView.apply {
            text = price
            setTextColorForChange(isPriceChanged)
            setAdjacentImage(true)
        }
        binding.tvDate.text = if (updated != null) DateFormats.timeFormat.format(updated) else "-"
    }

    /**
     * The expiry's chart request is used when the selected expiry has one, else the detail's
     * scrip. The local quoteKey is that request, while the field gets the key returned by
     * subscribeRequest.
     */
    private fun subscribeQuotes(detail: QuoteDetail) {
        val expiryChart = selectedExpiry?.chart
         val quoteKey =  if(expiryChart != null)
            expiryChart.toBroadcastRequest()
            else detail.scrip().toBroadcastRequest()

        broadcaster.subscribeRequest(quoteKey).let {
            quoteKeySubject.onNext(it)
            this.quoteKey = it
        }
        val oppositeRequest =
            detail.linkedScrip.toBroadcastRequest()
        oppositeQuoteKey = broadcaster.subscribeRequest(oppositeRequest)

        // Both requests are registered with setRequestList, but only the main one is passed to
        // submitRequest.
        setRequestList(listOf(quoteKey,oppositeRequest))
        submitRequest(quoteKey)
    }
    /**
     * Exposes only DetailLoaded events from quoteUIEvent.
     */
    override val quoteUiEvents get() = quoteUIEvent.ofType(CashEvent.DetailLoaded::class.java)

    /**
     * Adapters are detached so the destroyed views drop them, and page requests are cleared and
     * the presenter stopped before the base class tears down.
     */
    override fun onDestroyView() {
        binding.header.spExchange.adapter = null
        binding.header.spExpiry.adapter = null
        binding.list.adapter = null
        clearPageRequests()
        presenter.stop()
        super.onDestroyView()
    }
    public override fun getPageTitle(): String = "quote_future"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must be set before setupViews and presenter.start, since both go through it.
        binding = QuoteFutureBinding.bind(view)
        setupViews()
        presenter.start()
        this.analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override val fullScreenClicks: Observable<Unit>
        get() = binding.header.ivFullScreen.clicks()
    override val chartTouches: Observable<Unit> get() = binding.header.layoutChart.clicks()
    /**
     * Compares the selected exchange code with NCDEX's code.
     */
    override val isNotGuestSegment: Boolean get() = selectionKey?.exchange != Exchange.NCDEX.code
    override fun scrollTo(scrollX: Int, scrollY: Int) {

    }

    /**
     * The chart stays invisible, keeping its space, while the progress bar shows during loading.
     */
    private fun setChartLoading(loading: Boolean) {
        ViewUtils.setVisibleOrInvisible(binding.header.chart, !loading)
        ViewUtils.setVisible(binding.header.chartProgressbar, loading)
    }

    /**
     * A single coach-mark page at index 0, placed by overlayPositionAt.
     */
    override val pages: CoachMarkPage get() {
        return CoachMarkPage(
        this::overlayPositionAt,
        listOf(PageDescriptor(0, "CHANGE EXPIRY THROUGH DROPDOWN MENU\n", 0))
        )
    }

    /**
     * For position 0, gives the on-screen y of the top and bottom anchors, the space below the
     * bottom anchor, and the nav bar height, each offset by the nav bar. E.g. top 300, bottom 600,
     * root height 2000, nav 100 gives (200, 500, 1300, 100). Any other position gives null.
     */
    fun overlayPositionAt(position: Int): HomeSectionItem? {
        val context = requireContext()
        val navBarHeight = context.navigationBarHeight
        return if (position == 0) {
            val anchor1Pos = IntArray(2)
            binding.header.topAnchor.getLocationOnScreen(anchor1Pos)
            val anchor2Pos = IntArray(2)
            binding.header.bottomAnchor.getLocationOnScreen(anchor2Pos)
            val realSize = Point()
            requireActivity().windowManager.defaultDisplay.getRealSize(realSize)
            HomeSectionItem(
                anchor1Pos[1] - navBarHeight,
                anchor2Pos[1] - navBarHeight,
                coachMarksHelper.rootView().height - anchor2Pos[1] - navBarHeight,
                navBarHeight
            )
        } else {
            null
        }
    }

    companion object
}
