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
import com.calrirex.mobile.coreui.coachmark.CoachMarksDialogFragment
import com.calrirex.mobile.coreui.streamingui.StreamingPagerItemFragment
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import adapters.ExchangeAdapterFactory
import broadcast.BroadcastHelper
import broadcastrequest.BroadcastRequest
import broadcastrequest.QuoteKey
import chart.ChartPoint
import coachmarks.HomeSectionItem
import coachmarks.IndicesListener
import coachmarks.PageDescriptor
import coachmarks.PagerAdapter
import colors.ColorPair
import databinding.QuoteFutureBinding
import databinding.QuoteHeaderBinding
import display.navigationBarHeight
import errorlog.ErrorLogger
import errorreport.ErrorReport
import events.AnalyticsEvents
import exchange.Exchange
import exchangemapping.ExchangeMapper
import logging.Logger
import presentation.QuoteFutureView
import presentation.QuotePresenter
import quotecommon.CashEvent
import quotecommon.ChartDefaults
import quotecommon.QuoteCashListener
import quotecommon.setLastPoint
import quotecommon.setTrendLines
import quotedetail.QuoteDetailHolder
import quotegroup.CollapsibleGroup
import quotemodel.ExchangeItem
import quotemodel.ExchangeList
import quotemodel.ExpiryItem
import quotemodel.QuoteDetail
import scrip.Scrip2
import spinners.AdapterBinder
import streaming.CommodityResponse
import streaming.Quote
import uistate.UiState
import user.UserManager
import viewutils.DateFormats
import viewutils.showOrHide
import viewutils.visible
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class QuoteFutureFragment : StreamingPagerItemFragment(), QuoteFutureView ,QuoteCashListener, IndicesListener{
    override val selection: Scrip2?
        get() = selectionKey

    /**
     * Null unless both spinners hold a selection; the key pairs the selected exchange with the
     * selected expiry id.
     */
    override val selectionKey: Scrip2?
        get() = selectedExchange?.exchange?.let {
        selectedExpiry?.expiryId?.let { it1 ->
            Scrip2(it, it1)
        }
    }

    override fun updateExpiryFor(exchangeItem: ExchangeItem) {
        AdapterBinder.bindSpinner(
            expiryAdapter,
            binding.header.spExpiry,
            exchangeItem.expiries,
            force = true
        )
    }

    override fun getExpirySelections(): ip0.o_2<Int> =
        jj.d_2.a(binding.header.spExpiry)

    private var quoteKey: QuoteKey? = null
    private var oppositeQuoteKey : QuoteKey? = null
        val quoteKeySubject: hq0.a_2<QuoteKey> = hq0.a_2.d()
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

     lateinit var collapsibleGroup : CollapsibleGroup
    private var quoteUIEvent: hq0.b_2<CashEvent> = hq0.b_2.d()
    override fun onQuoteLoaded(uiModel: UiState<Pair<ExchangeList,QuoteDetailHolder>>) {
        with(binding){
            showLoading(binding.progressBar, uiModel.loading)
            if(uiModel is UiState.ErrorState){
                val error = uiModel.error
                errorLogger.logError("quotefuture", "Quote/Spread or Quote/Futures", error)
                snackBar(error)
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
                // If the scrip's exchange is absent, the first exchange is used. first() throws on
                // an empty exchange list.
                val found = exchangeList.exchanges.find { it.exchange.code == scrip.exchangeCode }
                val selectedExchange = found ?: exchangeList.exchanges.first()
                header.tvExchange.isVisible = exchangeCount == 1
                header.tvExchange.text = ExchangeMapper.map(exchangeList.exchanges[0].exchange).displayName()
                header.spExchange.isVisible = exchangeCount > 1
                // With a single exchange the spinner is hidden but still forced to index 0, so
                // selectedExchange stays readable.
                if(exchangeCount == 1)header.spExchange.setSelection(0)
                AdapterBinder.bindSpinnerItems(exchangeAdapter, header.spExchange, exchangeList.exchanges, selectedExchange, true)

                // Same fallback for expiry: the first expiry is used when the scrip's expiry id is
                // not listed, and an empty list throws.
                val expiry = selectedExchange.expiries.find { it.expiryId == scrip.expiryId }
                    ?: selectedExchange.expiries.first()
                header.chart.isInvisible = expiry.chart != null
                collapsibleGroup.setChartVisible(expiry.chart == null)
                // Full screen is offered only when the expiry has no chart, the user is a
                // customer, and the exchange is not NCMEG.
                header.ivFullScreen.isVisible = expiry.chart == null && userManager.currentUser().isCustomer && scrip.exchange != Exchange.NCMEG
                AdapterBinder.bindSpinnerItems(expiryAdapter, header.spExpiry, selectedExchange.expiries, expiry, true)
            }
        }
    }
    override val selectedExchange: ExchangeItem?
        get() = binding.header.spExchange.selectedItem as? ExchangeItem
    val selectedExpiry : ExpiryItem?
        get() = binding.header.spExpiry.selectedItem as? ExpiryItem
    private var trendLines: List<ChartPoint>? = null

    override fun onDetailLoaded(uiModel: UiState<QuoteDetail>) {
        with(binding){
            showLoading(binding.progressBar, uiModel.loading)
            if(uiModel is UiState.ErrorState){
                val error = uiModel.error
                errorLogger.logError("quotefuture", "Quote/Detail", error)
                snackBar(error)
            }
            if(uiModel is UiState.SuccessState){
                val cashQuoteDetail = uiModel.data
                collapsibleGroup.setDetail(cashQuoteDetail)
                header.tvSector.text = cashQuoteDetail.sector()
                header.tvSector.isVisible =  cashQuoteDetail.sector().isNotEmpty()
                subscribeQuotes(cashQuoteDetail)
                // Emitted after quotes are subscribed; quoteUiEvents passes on only Updated
                // events.
                quoteUIEvent.onNext(CashEvent.Updated)
            }
        }
    }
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
               // Uses the cached broadcast quote when one exists. With no key yet or no cached
               // quote, the default quote supplies the last price and trend colour.
               val quote = if(key != null) {
                   val quoteData = broadcaster.quoteFor(key)
                   quoteData?.quote ?: Quote.default()
               }else Quote.default()
               val updatedTrendLines =quote.let {
                   trendLines.setLastPoint(it.lastPrice)
               }
               // Kept so later stream updates can move the last point without reloading.
               this@QuoteFutureFragment.trendLines = updatedTrendLines
               if (updatedTrendLines != null) header.chart.setTrendLines(updatedTrendLines,quote.isPositive())
           }
       }
    }

    fun scheduleCoachMarks() {
        // A 30 ms timer delays showing the dialog instead of showing it synchronously.
        ip0.o_2.timer(30L, TimeUnit.MILLISECONDS)
            .observeOn(hp0.b_2.c())
            .doOnNext { showCoachMarksOnce() }
            .subscribe()
    }

    private fun showCoachMarksOnce() {
        // The flag defaults to true and is cleared right after showing, so coach marks appear once
        // per preference store.
        if (preferences.getBoolean("quoteFutureCoachMarks", true)) {
            CoachMarksDialogFragment().show(childFragmentManager, "QuoteFutures")
            preferences.edit().putBoolean("quoteFutureCoachMarks", false).apply()
        }
    }
    private fun setupViews() {
        val context = requireContext()
        // isNotGuestSegment is also true while nothing is selected, because null never equals
        // NCMEG.
        binding.header.ivFullScreen.isVisible = userManager.currentUser().isCustomer && isNotGuestSegment
        exchangeAdapter = ExchangeAdapterFactory.createExchangeAdapter(context)
        binding.header.spExchange.adapter = exchangeAdapter
        expiryAdapter = ExchangeAdapterFactory.createExpiryAdapter(context)
        binding.header.spExpiry.adapter = expiryAdapter
        binding.header.tickerView.setColorPair(
            ColorPair(
                ContextCompat.getColor(context, R.color.buy_color),
                ContextCompat.getColor(context, R.color.sell_color)
            )
        )
        collapsibleGroup = CollapsibleGroup(ChartDefaults.defaultScale)
        val adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(collapsibleGroup)
            // Span count is set before the layout manager reads it. The adapter's span lookup lets
            // group items span the 3 columns.
            spanCount = 3
        }
        val layoutManager = GridLayoutManager(context, adapter.getSpanCount()).also {
            it.spanSizeLookup = adapter.getSpanSizeLookup()
        }
        binding.list.layoutManager = layoutManager
        binding.list.adapter = adapter
        val defaultItemAnimator: RecyclerView.ItemAnimator? = binding.list.getItemAnimator()
        (defaultItemAnimator as? androidx.recyclerview.widget.t_2)?.R(false)
        // Updates are delivered in 500 ms batches. An exception inside a batch skips the rest of
        // that batch and is logged, but the subscription stays alive for later batches.
        disposables.add(
                broadcastHelper.onBuffer(500L, TimeUnit.MILLISECONDS).subscribe { stream ->
                    try {
                        stream.forEach { applyStreamUpdate(it) }
                    }catch (e:Exception){
                        errorLogger.logReport(ErrorReport("quotefuture", "", "This is an QuoteFutureResponse streaming exception issue"))
                    }
                }
                )
    }




    public override fun getContentView(): Int = R.layout.fragment_quotes_future
    override val exchangeSelections: ip0.o_2<Int>
        get() = jj.d_2.a(binding.header.spExchange)
    private fun applyStreamUpdate(stream: CommodityResponse) {
        val key = stream.key
        val quote = stream.quote
        // These are separate checks, not if/else, so an update whose key equals both keys reaches
        // both the main and the opposite quote.
        if (key == quoteKey) {

            // Only runs once a trend line has loaded. A last price of 0 is skipped, so a zero tick
            // never pulls the chart's final point down to zero.
            if ( stream.shouldUpdateChart() && quote.lastPrice != 0f) trendLines?.setLastPoint(quote.lastPrice)?.let {
                trendLines = it
                binding.header.chart.setTrendLines(it, quote.isPositive())
            }

            bindTicker(binding.header, quote.name, "${quote.change} (${quote.changePercent}%)", quote.isPositive(), quote.updatedAt)
            collapsibleGroup.setQuote(quote)
        }
        if (key == oppositeQuoteKey) {
            collapsibleGroup.setOppositeQuote(quote)
        }
    }
    private fun bindTicker(binding: QuoteHeaderBinding, name: String, price: String, isPriceChanged: Boolean, updated: Date?) {
        binding.tvName.text = name
        binding.tickerView.apply {
            text = price
            setTextColorForChange(isPriceChanged)
            setAdjacentImage(true)
        }
        // Shows "-" when the quote has no update time.
        binding.tvDate.text = if (updated != null) DateFormats.display.format(updated) else "-"
    }

    private fun subscribeQuotes(detail: QuoteDetail) {
        val expiryChart = selectedExpiry?.chart
         // The chart code is added only when the selected expiry carries a chart.
         val quoteKey =  if(expiryChart != null)
            BroadcastRequest(detail.scrip(), expiryChart.code)
            else BroadcastRequest(detail.scrip())

        // The key is published and stored before the requests go out, so updates that arrive
        // straight away already match quoteKey.
        broadcaster.keyFor(quoteKey).let {
            quoteKeySubject.onNext(it)
            this.quoteKey = it
        }
        // With a linked symbol, the request pairs it with the linked scrip's code. Otherwise the
        // linked scrip is used on its own.
        val oppositeRequest =
            if(detail.linkedSymbol.isNotEmpty()) BroadcastRequest(detail.linkedSymbol, detail.linkedScrip.code) else BroadcastRequest(detail.linkedScrip)
        oppositeQuoteKey = broadcaster.keyFor(oppositeRequest)

        // Both requests are registered for the page, but only the main one is submitted here.
        setRequestList(listOf(quoteKey,oppositeRequest))
        submitRequest(quoteKey)
    }
    override val quoteUiEvents get() = quoteUIEvent.ofType(CashEvent.Updated::class.java)

    /**
     * Adapters are detached and page requests cleared before super, while the binding is still
     * valid.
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
        binding = QuoteFutureBinding.bind(view)
        setupViews()
        presenter.start()
        // Sent only after the presenter has started.
        this.screenEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override val fullScreenClicks: ip0.o_2<Unit>
        get() = ij.a_2.a(binding.header.ivFullScreen)
    override val chartTouches: ip0.o_2<Unit> get() = ij.a_2.a(binding.header.layoutChart)
    override val isNotGuestSegment: Boolean get() = selectionKey?.exchange != Exchange.NCMEG
    override fun onScrollChanged(scrollX: Int, scrollY: Int) {

    }

    private fun setChartLoading(loading: Boolean) {
        binding.header.chart.showOrHide(!loading)
        binding.header.chartProgressbar.visible(loading)
    }

    override fun createOverlayPositions(): PagerAdapter {
        return PagerAdapter(
        this::overlayPositionAt,
        listOf(PageDescriptor(0, "CHANGE EXPIRY THROUGH DROPDOWN MENU\n", 0))
        )
    }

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
            // All y values are shifted up by the navigation bar height. The third value is the
            // space below the bottom anchor. For example, content height 2000, anchor y 600 and
            // nav bar 100 give 2000 - 600 - 100 = 1300.
            HomeSectionItem(
                anchor1Pos[1] - navBarHeight,
                anchor2Pos[1] - navBarHeight,
                pagerHost().contentRoot().height - anchor2Pos[1] - navBarHeight,
                navBarHeight
            )
        } else {
            // Only page 0 has an overlay, matching the single PageDescriptor above.
            null
        }
    }

    companion object
}
