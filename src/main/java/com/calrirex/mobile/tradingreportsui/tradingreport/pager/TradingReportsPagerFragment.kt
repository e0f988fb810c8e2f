/*
 * Hosts a three-tab pager (order/trade book, net positions, margin) and turns order and trade
 * updates into tab refresh events that it exposes through getPagerEvents. Menu taps are pushed
 * into reportsUiEvent and read back by type through the observe methods. Tab changes run through
 * notifyListener, which tells the shown child to load and logs an analytics event. setUpAdapter
 * builds the adapter and one Rx chain: updates are delayed, reduced to a tick, gated on
 * auto-refresh, resume and visibility, mapped to the current tab, and pushed on pagerEvents.
 * presenter.start runs only after that chain is subscribed, and presenter.stop runs in
 * onDestroyView before the pager adapter is cleared.
 */
package com.calrirex.mobile.tradingreportsui.tradingreport.pager

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import analytics.CleverTapEvent
import analytics.CleverTapLogger
import com.google.android.material.tabs.TabLayout
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.mobile.tradingreportsui.tradingreport.margin.MarginFragment
import com.calrirex.mobile.tradingreportsui.tradingreport.netposition.NetPositionFragment
import com.calrirex.mobile.tradingreportsui.tradingreport.ordertradebook.OrderBookTradeBookFragment
import io.reactivex.rxkotlin.addTo
import databinding.PotDetailView
import filters.FilterMapper
import io.reactivex.subjects.PublishSubject
import interactive.InteractiveProvider
import io.reactivex.Observable
import io.reactivex.ObservableSource
import orders.OrderScreen
import orderstatus.OrderStatusReceiver
import pager.PagerAdapter
import pager.PagerAdapterType
import positions.PositionScreen
import refresh.RefreshHandler
import reportsevents.ReportsEventsContract
import reportsevents.TradingReportsTab
import reportsevents.UiEvent
import io.reactivex.Maybe
import screen.ScreenConfig
import tradingreports.TradingReportsPresenter
import tradingreports.TradingReportsView
import java.util.concurrent.TimeUnit

class TradingReportsPagerFragment : InvestorPagerBaseFragment(),
    TradingReportsView, ReportsEventsContract {
    lateinit var binding: PotDetailView
    /**
     * Single stream for toolbar taps that the three observe methods split by UiEvent subtype; as a
     * PublishSubject it keeps no history, so a subscriber sees only taps made after it subscribes.
     */
    private val reportsUiEvent = PublishSubject.create<UiEvent>()
    @javax.inject.Inject lateinit var presenter: TradingReportsPresenter
    /**
     * Receives the current tab each time the refresh chain in setUpAdapter fires; it only ever
     * carries OrderBook or NetPosition, never null.
     */
    private val pagerEvents = PublishSubject.create<TradingReportsTab>()

    /**
     * Each emission restarts the periodic refresh ticks set up in setUpAdapter.
     */
    private val tabSwitchEvents = PublishSubject.create<Unit>()

    /**
     * Carries FilterApplied events built from the filter popup's items.
     */
    val menuActionEvents = PublishSubject.create<UiEvent>()

    @javax.inject.Inject lateinit var cleverTapLogger: CleverTapLogger

    @javax.inject.Inject lateinit var interactiveProvider: InteractiveProvider

    @javax.inject.Inject lateinit var orderStatusReceiver: OrderStatusReceiver

    @javax.inject.Inject lateinit var refreshHandler: RefreshHandler

    /**
     * Assigned in setUpAdapter; notifyListener and getPagerAdapterType read it, so they must not
     * run before onViewCreated.
     */
    lateinit var mAdapter: PagerAdapter

    /**
     * Tab to open first; 0 (order book) unless readArguments finds a saved value, since
     * Bundle.getInt defaults to 0.
     */
    private var pagerItemPosition: Int = 0

    override fun observeNotificationEvents() =
        reportsUiEvent.ofType(UiEvent.NotificationClick::class.java)

    override fun observeFilterEvents() = reportsUiEvent.ofType(UiEvent.FilterClick::class.java)

    override fun observeOtherEvents() = reportsUiEvent.ofType(UiEvent.OtherClick::class.java)

    override fun getPagerEvents(): Observable<TradingReportsTab> = pagerEvents
    override fun getTabSwitchEvents(): PublishSubject<Unit> = tabSwitchEvents

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before super and setUpAdapter because getCustomView and the adapter setup
        // dereference binding.
        binding = PotDetailView.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.tr_title)
        setHasOptionsMenu(true)
        setUpAdapter()
        // Started last, once the adapter is set and the refresh chain is subscribed.
        presenter.start()
    }

    override fun getLayoutId() = R.layout.pager_fragment_trading

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.DEFAULT.copy(
            showMenu = true
        )
    }

    override fun notifyListener(position: Int) {
        super.notifyListener(position)
        // Saves the shown tab in the arguments bundle so readArguments on that bundle restores it;
        // selecting the margin tab stores 2.
        arguments?.putInt(PAGER_ITEM_POSITION, position)
        // Returns early when the adapter holds no fragment for this position yet.
        val fragment: BaseFragment = mAdapter.getFragment(position) ?: return
        when (fragment) {
            is PagerItemBaseFragment -> fragment.setLoadData(true)
        }

        // Only attached children are told to load; the margin tab hides the options menu, the
        // other two show it.
        when (fragment) {
            is OrderBookTradeBookFragment -> {
                if (fragment.isAdded) {
                    setHasOptionsMenu(true)
                    fragment.emitInitialLoad()
                    cleverTapLogger.logEvent(
                        CleverTapEvent(
                            screenName = OrderScreen.TradingReports.screenName,
                            tabSelected = "reports_order",
                            navigation = "Hamburger"
                        )
                    )
                }
            }
            is NetPositionFragment -> {
                if (fragment.isAdded) {
                    setHasOptionsMenu(true)
                    fragment.requestLoad()
                    cleverTapLogger.logEvent(
                        CleverTapEvent(
                            screenName = PositionScreen.TradingReports.screenName,
                            tabSelected = "reports_positions",
                            navigation = "Hamburger"
                        )
                    )
                }
            }
            is MarginFragment -> {
                if (fragment.isAdded) {
                    setHasOptionsMenu(false)
                    fragment.requestRefresh()
                    cleverTapLogger.logEvent(
                        "trading_reports_margin" to "reports_margin"
                    )
                }
            }
        }
    }

    private fun setUpAdapter() {
        mAdapter = PagerAdapter(
            childFragmentManager,
            requireContext(),
            this
        )
        mAdapter.setTitles(R.array.tr_titles)

        binding.pager.apply {
            adapter = this@TradingReportsPagerFragment.mAdapter
            currentItem = pagerItemPosition
            addOnPageChangeListener(pageChangeListener)
            setPagingEnabled(true)
        }

        binding.indicator.setupWithViewPager(binding.pager)

        val orderEvents = Observable.merge(
            orderStatusReceiver.orderUpdates(),
            orderStatusReceiver.orderStatusUpdates(),
            interactiveProvider.orderStatusEvents()
        ).share()

        val interactiveEvents = Observable.merge(
            interactiveProvider.tradeEvents(),
            orderStatusReceiver.tradeUpdates()
        ).share()

        // Order status events pass only while the order book tab is shown, trade events pass on
        // any tab; both are delayed by refreshDelay milliseconds, delivered on the main looper,
        // and turned into the constant 1. share lets refreshTrigger consume this twice over one
        // upstream subscription.
        val merged = Observable.merge(
            orderEvents.filter { isFirstTabSelected(it) },
            interactiveEvents
        ).delay(
            refreshHandler.refreshDelay(),
            TimeUnit.MILLISECONDS,
            io.reactivex.schedulers.Schedulers.from { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
        ).map { emitOne(it) }
            .share()

        // Refresh on order/trade updates, or on periodic ticks after a tab switch, while the page is shown
        val refreshTrigger = Observable.merge(
            merged,
            Observable.merge(
                merged,
                getTabSwitchEvents()
            )
                .switchMap { refreshSource(it) }
                .filter { shouldRefresh(it) }
        ).filter { isPageActive(it) }

        // Maybe.fromCallable completes empty when currentTabType is null, so triggers while the
        // margin tab is shown emit nothing.
        val cacheHits = refreshTrigger.flatMapMaybe { Maybe.fromCallable<TradingReportsTab> { currentTabType } }
        val disposable = cacheHits.subscribe { onPagerEvent(it) }

        // Added to disposables, which owns the subscription's lifetime.
        disposable.addTo(disposables)
    }

    override fun getPagerAdapterType(): PagerAdapterType = mAdapter

    override fun getCustomView(): Pair<CustomViewPager, TabLayout> {
        return Pair(binding.pager, binding.indicator)
    }

    override fun getMenuResId(): Int = R.menu.tr_menu

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Handled only by emitting the event, returning true without calling super.
            R.id.nav_filter -> {
                reportsUiEvent.onNext(UiEvent.FilterClick)
                return true
            }
            // Notification taps emit the event and still go to the base handler, whose result is
            // returned.
            R.id.nav_notification -> {
                reportsUiEvent.onNext(UiEvent.NotificationClick)
                super.onOptionsItemSelected(item)
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun showFilterMenu() {
        // Returns without showing anything when the view is already gone.
        val rootView = view ?: return
        // The anchor is searched from the topmost view of the hierarchy, not from this fragment's
        // own view.
        val popup = PopupMenu(requireContext(), rootView.rootView.findViewById(R.id.nav_filter))
        popup.menuInflater.inflate(R.menu.tr_filter_popup_menu, popup.menu)
        popup.setOnMenuItemClickListener { onFilterMenuItem(it) }
        popup.show()
    }

    override fun onDestroyView() {
        // Stopped while binding is still valid, before the adapter is cleared and the base tears
        // the view down.
        presenter.stop()
        binding.pager.adapter = null
        super.onDestroyView()
    }

    /**
     * Maps the pager index to a tab: 0 gives OrderBook, 1 gives NetPosition, and margin (2) or any
     * other index gives null.
     */
    val currentTabType: TradingReportsTab?
        get() {
            val position = binding.pager.currentItem
            return when (position) {
                ORDER_BOOK_TAB -> TradingReportsTab.OrderBook
                NET_POSITION_TAB -> TradingReportsTab.NetPosition
                else -> null
            }
        }

    /**
     * Builds a new child for each position; every child gets this fragment's arguments bundle, and
     * the one matching the starting tab is marked to load at once. A position other than 0 to 2
     * throws IllegalStateException through error.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            ORDER_BOOK_TAB -> OrderBookTradeBookFragment()
            NET_POSITION_TAB -> NetPositionFragment()
            MARGIN_TAB -> MarginFragment()
            else -> error("Invalid position $position")
        }.also { pagerItem ->
            pagerItem.arguments = arguments
            if (pagerItemPosition == position) {
                pagerItem.setLoadData(true)
            }
        }
    }

    override fun readArguments(args: Bundle) {
        pagerItemPosition = args.getInt(PAGER_ITEM_POSITION)
    }

    companion object {
        private const val PAGER_ITEM_POSITION = "pagerItemPosition"

        const val ORDER_BOOK_TAB = 0
        const val NET_POSITION_TAB = 1
        const val MARGIN_TAB = 2

        /**
         * Ignores its input and always returns 1; the value only marks that an update arrived.
         */
        private fun emitOne(it: Any): Long {
            return 1
        }
    }

    /**
     * Ignores the event and decides only by which tab is currently shown.
     */
    private fun isFirstTabSelected(t: Any): Boolean {
        return currentTabType == TradingReportsTab.OrderBook
    }

    /**
     * Ignores the trigger value; switchMap disposes the previous tick stream, so each update or
     * tab switch restarts the tick cycle from the start.
     */
    private fun refreshSource(it: Any): ObservableSource<Long> {
        return refreshHandler.refreshTicks()
    }

    /**
     * Ticks pass only while auto-refresh is enabled, checked at each tick.
     */
    private fun shouldRefresh(it: Long): Boolean {
        return refreshHandler.isAutoRefreshEnabled()
    }

    /**
     * Triggers arriving while the fragment is paused or hidden are dropped, not queued.
     */
    private fun isPageActive(it: Long): Boolean {
        return isResumed && isVisible
    }

    private fun onPagerEvent(it: TradingReportsTab) {
        pagerEvents.onNext(it)
    }

    private fun onFilterMenuItem(it: MenuItem): Boolean {
        // Maps the tapped popup item to a filter and reports the click as handled.
        val filter = FilterMapper.toFilter(it)
        menuActionEvents.onNext(UiEvent.FilterApplied(filter))
        return true
    }
}
