/*
 * Shows an index quote screen as one RecyclerView list that is fed by a presenter and by streaming
 * responses. UI actions and load completions all go into one PublishSubject, and the presenter
 * reads them back through per-type observables such as refreshEvents and dataLoadedEvents.
 * Presenter results arrive in onQuoteUpdate and onTrendlineChanged, which pass the data to
 * IndexQuoteManager to bind into the list section. A successful bind, a tab change or an idle
 * scroll each post one coalesced refresh, which asks the manager for streaming requests based on
 * the layout manager. setupViews runs before presenter.attach, so dataSection and quoteManager
 * exist when presenter callbacks use them.
 */
package com.calrirex.mobile.quote.index

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.NewStreamingBaseFragment
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import user.UserManager
import streaming.CommodityResponse
import io.reactivex.subjects.PublishSubject
import databinding.IndexQuoteBinding
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import indexquote.IndexQuoteUiEvent
import indexquote.IndexQuoteManager
import indexquote.IndexQuotePresenter
import indexquote.IndexQuoteView
import indexquote.TabType
import quotemodel.QuoteUiModel
import uistate.UiState
import sections.ListSection
import chart.ChartPoint
import analytics.AnalyticsEvents
import logging.ErrorLogger
import logging.Logger
import screen.ScreenConfig

class IndexQuoteFragment : NewStreamingBaseFragment(), IndexQuoteView {

    override fun getDefaultState(): ScreenConfig =
        ScreenConfig.create()

    override fun getMenuResId(): Int =
        R.menu.notification_menu

    @Inject
    lateinit var presenter: IndexQuotePresenter

    @Inject
    lateinit var errorLogger: ErrorLogger

    @Inject
    lateinit var userManager: UserManager

    lateinit var quoteManager: IndexQuoteManager

    lateinit var dataSection: ListSection
    /**
     * Shared event bus for this screen. Because it is a PublishSubject, a subscriber only receives
     * events emitted after it subscribes.
     */
    private val eventSubject: PublishSubject<IndexQuoteUiEvent> = PublishSubject.create()

    override fun getPageTitle(): String = "index_quote"
    /**
     * Stays empty until the first successful quote, so getSymbol returns an empty string before
     * that.
     */
    private var symbol: String = ""

    lateinit var binding: IndexQuoteBinding
    lateinit var mLayoutManager: SafeLinearLayoutManager

    override fun getLayoutId(): Int = R.layout.fragment_index_quote
    override fun getSymbol(): String = symbol

    private fun setupViews() {

        // The section's retry action emits Refresh, which the presenter receives through
        // refreshEvents.
        dataSection = ListSection { eventSubject.onNext(IndexQuoteUiEvent.Refresh) }
        val sectionAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(dataSection)
        }

        mLayoutManager = SafeLinearLayoutManager(requireContext())

        // Change animations are turned off only when the animator is a SimpleItemAnimator, so rows
        // that rebind in place do not crossfade; any other animator is left as it is.
        val recyclerView = binding.recyclerView
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.adapter = sectionAdapter
        recyclerView.layoutManager = mLayoutManager

        // Re-request the visible rows once scrolling has settled
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Dragging and flinging states are ignored, so a scroll gesture leads to one
                // refresh once the list comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleRefresh()
                }
            }
        })

        // The manager gets the same subject, so it can emit events onto the bus the presenter
        // reads.
        quoteManager = IndexQuoteManager(requireContext(), broadcastHelper, eventSubject)
        // The subscription is added to disposables so it is released together with the others, and
        // each batch of responses goes to handleStreamingResponse.
        getDataWithTimeout(1000, TimeUnit.MILLISECONDS).subscribe { responses ->
            handleStreamingResponse(responses)
        }.let { disposables.add(it) }
    }

    private fun handleStreamingResponse(responses: List<CommodityResponse>) {
        if (!responses.isEmpty()) {
            // Each response is passed to quoteManager.update in the order it arrived.
            responses.forEach(quoteManager::update)
        }
    }

    /**
     * A single Runnable instance is kept so that removeCallbacks can match and cancel a pending
     * post.
     */
    private val refreshRunnable: Runnable = Runnable { refreshQuoteData() }

    private fun scheduleRefresh() {
        // Removing before posting merges calls made in the same frame. For example, a successful
        // bind followed by an idle scroll produces only one refreshQuoteData run.
        binding.recyclerView.removeCallbacks(refreshRunnable)
        binding.recyclerView.post(refreshRunnable)
    }

    private fun refreshQuoteData() {
        // The requests come from the layout manager, so which rows are on screen decides what is
        // subscribed.
        sendRequests(quoteManager.buildRequests(mLayoutManager))
    }

    override fun onQuoteUpdate(uiModel: UiState<QuoteUiModel>) {
        // The loading flag is applied for every state before the type is checked.
        dataSection.setLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                errorLogger.logError("indexquote", "Quote/Index/Detail", uiModel.error)
                dataSection.showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                // The symbol is stored before binding, so getSymbol already returns the new value
                // when the rows bind and refresh.
                symbol = uiModel.data.symbol
                quoteManager.bind(uiModel.data, dataSection, isEligibleUser())
                scheduleRefresh()
                // DataLoaded is emitted only after the bind and refresh are scheduled, and reaches
                // the presenter through dataLoadedEvents.
                eventSubject.onNext(IndexQuoteUiEvent.DataLoaded)
            }

            else -> {}
        }
    }

    override fun dataLoadedEvents(): Observable<IndexQuoteUiEvent.DataLoaded> {
        return eventSubject.ofType(IndexQuoteUiEvent.DataLoaded::class.java)
    }

    override fun onTrendlineChanged(uiModel: UiState<List<ChartPoint>>) {
        when (uiModel) {
            is UiState.ErrorState -> {
                errorLogger.logError("indexquote", "Quote/Index/Trendline", uiModel.error)
                Logger.log("Chart Data Not Loaded")
            }

            else -> {

            }
        }
        // bindTrendline runs for every state, including errors, after any error has been logged.
        quoteManager.bindTrendline(uiModel)
    }

    override fun watchlistEvents(): Observable<IndexQuoteUiEvent.Watchlist> {
        return eventSubject.ofType(IndexQuoteUiEvent.Watchlist::class.java)
    }

    override fun chartRangeEvents(): Observable<IndexQuoteUiEvent.ChartRange> {
        return eventSubject.ofType(IndexQuoteUiEvent.ChartRange::class.java)
    }

    override fun notificationClicks(): Observable<IndexQuoteUiEvent.NotificationClick> {
        return eventSubject.ofType(IndexQuoteUiEvent.NotificationClick::class.java)
    }

    override fun refreshEvents(): Observable<IndexQuoteUiEvent.Refresh> {
        return eventSubject.ofType(IndexQuoteUiEvent.Refresh::class.java)
    }

    override fun onDestroyView() {
        // The adapter is cleared before the presenter is detached and the manager is disposed, so
        // the RecyclerView lets go of the section before super tears down the view.
        binding.recyclerView.adapter = null
        presenter.detach()
        quoteManager.dispose()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_notification -> {
                // NotificationClick is emitted, but the result of super is still returned rather
                // than consuming the tap.
                eventSubject.onNext(IndexQuoteUiEvent.NotificationClick)
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // binding must be assigned before setupViews, which reads binding.recyclerView.
        binding = IndexQuoteBinding.bind(view)
        setupViews()
        presenter.attach()
        AnalyticsEvents.ScreenLoaded.let { analyticsEvents.onNext(it) }
    }

    override fun onTabChanged(tabType: TabType) {
        quoteManager.selectTab(tabType)
        scheduleRefresh()
    }

    override fun canHandleBackPress(): Boolean {
        // The back press is claimed whenever the list section holds items.
        return dataSection.hasItems()
    }

    /**
     * Returns false when the user, their details or the flag is null.
     */
    private fun isEligibleUser(): Boolean = userManager.user?.details?.isEligible == true

}
