/*
 * Shows equity holdings in a RecyclerView through one ListSection hosted by a Groupie
 * GroupAdapter, and serves as the view side of EquityPresenter. User actions from items, tabs, the
 * section header, pull-to-refresh and ads are pushed into two PublishSubjects, and the observe
 * methods give the presenter one typed stream per event kind. The presenter calls back into
 * onEquityLoaded or renderHoldings. These map rows to PortfolioItems, run them through the type,
 * series, exchange and segment filters, fill the section, rebuild or relabel the type tabs, and
 * bind summary cards through PortfolioBinder. The shared items list holds what is rendered, and
 * both streaming updates and chunked streaming requests read it. onViewCreated must bind views and
 * build the adapter before presenter.load(), because every render callback uses binding, section
 * and mLayoutManager.
 */
package com.calrirex.mobile.portfolio.equity

import af0.ExchangeItem
import af0.HoldingType
import af0.PortfolioFilterState
import af0.PortfolioType
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import bd0.UiEvent as EquityEvent
import bd0.applyStyle
import bd0.translate
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.portfolio.R
import com.calrirex.mobile.portfolio.sortfilter.SortFilterPager
import user.UserManager
import dz.BroadcastRequest
import mapper.EquityUiMapper
import ed0.PortfolioBinder
import ed0.PortfolioFilters
import streaming.CommodityResponse
import logging.Logger
import fd0.EquityBinding
import banner.SellingBanner as SellingBannerResponse
import io.reactivex.subjects.PublishSubject
import id0.EquityPresenter
import id0.EquityView
import id0.HoldingRowSource
import ik.Cache
import jd0.PortfolioItem
import jd0.PortfolioItemEvents
import uistate.UiState
import selection.SelectionAdapter
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import sections.ListSection
import emptystate.EmptyItem
import md0.SectionHeaderItem
import analytics.AnalyticsEvents
import logging.ErrorLogger
import ads.AdsUiEvent as AdsEvent
import ads.SellingBannerItem as SellingBanner
import ads.SellingBannerHelper
import wx.ChunkUtils
import ye0.HoldingRow
import ye0.HoldingTypeFilter
import screen.ScreenConfig
import javax.inject.Inject

class EquityFragment : StreamingBaseFragment(), EquityView {

    /**
     * Set by loadRunnable to whether more than 50 items are held. While it is true, every scroll
     * that comes to rest schedules another chunked streaming request; with 50 or fewer items it
     * turns false and idle scrolls stop requesting.
     */
    var isPaginated: Boolean = false

    /**
     * Single outlet for UI events from items, tabs, the header and the retry action. Each observe
     * method filters it with ofType, so an event reaches only the stream for its own subtype.
     */
    val eventSubject: PublishSubject<EquityEvent> = PublishSubject.create()
    private val adsUiEvents: PublishSubject<AdsEvent> = PublishSubject.create()

    @Inject lateinit var presenter: EquityPresenter
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var sellingBannerHelper: SellingBannerHelper
    @Inject lateinit var equityUiMapper: EquityUiMapper
    @Inject lateinit var cache: Cache
    @Inject lateinit var errorLogger: ErrorLogger
    lateinit var binding: EquityBinding
    lateinit var section: ListSection
    /**
     * Items currently set on the section. Streaming updates, chunk requests and selection restore
     * in toPortfolioItems all read this list, so it has to be replaced whenever the section's
     * items are.
     */
    private val items: MutableList<PortfolioItem> = mutableListOf()
    /**
     * The observer that forwards item events from the section into eventSubject. It is kept so the
     * previous one can be unregistered before a new one is registered; otherwise events would be
     * emitted twice.
     */
    private var itemEvents: PortfolioItemEvents? = null
    /**
     * Kept so populateTabs can detach the previous listener before it attaches a new one.
     */
    private var tabListener: TabLayout.OnTabSelectedListener? = null


    lateinit var mLayoutManager: SafeLinearLayoutManager

    /**
     * Holding ids from the latest non-empty successful load, handed to the sort/filter sheet from
     * the options menu.
     */
    private val holdingIds: MutableList<Int> = mutableListOf()

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Tracks item selection with only one item selectable at a time.
     */
    private val selectionTracker = SelectionAdapter<SelectionAdapter.Item>().apply { setSingleSelection(true) }

    /**
     * Builds a fresh ListSection whose retry action emits Refresh, wraps it in a new GroupAdapter,
     * and attaches it with a new layout manager. itemEvents is reset because the old observer
     * belonged to the previous section.
     */
    private fun renderSellingBanner() {
        val context = requireContext()

        section = ListSection { eventSubject.onNext(EquityEvent.Refresh) }
        itemEvents = null
        groupAdapter = GroupAdapter()
        groupAdapter.add(section)
        mLayoutManager = SafeLinearLayoutManager(context)
        binding.recycler.layoutManager = mLayoutManager
        binding.recycler.adapter = groupAdapter
        val itemAnimator: RecyclerView.ItemAnimator? = binding.recycler.itemAnimator
        // Change animations are turned off so that item refreshes from streaming updates rebind in
        // place without the cross-fade change animation.
        if (itemAnimator is SimpleItemAnimator) {
            val defaultItemAnimator = itemAnimator as SimpleItemAnimator
            defaultItemAnimator.supportsChangeAnimations = false
        }

        // Once scrolling stops on a long list, re-request streaming for the visible chunk
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recyclerView.getChildAt(0)?.top

                // Requests are scheduled only when the list has just come to rest and holds more
                // than 50 items.
                if (isPaginated && newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    scheduleScrollToTop()
                }
            }
        })
    }

    fun scheduleScrollToTop() {
        // The pending run is removed before posting again, so several stops in quick succession
        // lead to one run, 50 ms after the last stop.
        binding.recycler.removeCallbacks(loadRunnable)
        binding.recycler.postDelayed(loadRunnable, 50)
    }

    // Sends streaming requests for the chunk of items picked by the layout manager
    private val loadRunnable: Runnable = Runnable {
        isPaginated = items.size > 50
        val visibleChunk = ChunkUtils.chunk(mLayoutManager, items, 50)
        // Each chosen item's state is turned into one broadcast request, and all of them are sent
        // in a single sendRequests call.
        val requests: List<BroadcastRequest> = visibleChunk.map { it.state().toBroadcastRequest() }
        sendRequests(requests)
    }


    override fun observeDetailEvents() =
        eventSubject.ofType(EquityEvent.Detail::class.java)

    override fun observeHoldingEvents() =
        eventSubject.ofType(EquityEvent.Holding::class.java)

    override fun observeTabSelection() =
        eventSubject.ofType(EquityEvent.TabSelect::class.java)

    override fun observeSortEvents() =
        eventSubject.ofType(EquityEvent.Sort::class.java)

    override fun observeFilterEvents() =
        eventSubject.ofType(EquityEvent.Filter::class.java)

    override fun observeEquityTabEvents() =
        eventSubject.ofType(EquityEvent.EquityTab::class.java)

    override fun observeSortChangeEvents() =
        eventSubject.ofType(EquityEvent.SortChange::class.java)

    override fun observeNavigationEvents() =
        eventSubject.ofType(EquityEvent.Navigation::class.java)

    override fun observeStreamingEvents() =
        eventSubject.ofType(EquityEvent.Streaming::class.java)

    override fun observeSearchEvents() =
        eventSubject.ofType(EquityEvent.Search::class.java)

    override fun observeRefreshEvents() =
        eventSubject.ofType(EquityEvent.Refresh::class.java)

    /**
     * Ads events travel on their own subject, which the SellingBanner items receive as their event
     * sink.
     */
    override fun observeAdsClickEvents() =
        adsUiEvents.ofType(AdsEvent.BannerClicked::class.java)

    override fun observeAdsBannerEvents() =
        adsUiEvents.ofType(AdsEvent.BannerClosed::class.java)

    /**
     * Emits each time the user pulls to refresh.
     */
    override fun swipeRefreshes() =
        binding.swipeRefresh.refreshes()


    override fun hasMoreData(): Boolean {
        return section.hasMoreItems
    }

    override fun onEquityLoaded(
        uiModel: UiState<List<HoldingRow>>,
        exchange: ExchangeItem?,
        typeFilter: HoldingTypeFilter?
    ) {
        // The spinner follows the loading flag of every state, not only the loading state.
        binding.swipeRefresh.isRefreshing = uiModel.loading

        // On error the failure is logged and shown in the section; items and holdingIds keep their
        // previous contents.
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.log("portfolioequity", "Portfolio/EquityDetails", error)
            section.showError(error)
        }

        if (uiModel is UiState.SuccessState) {
              val rows = uiModel.data
              // 1. Clear old items
              section.clearState()

              if (rows.isNotEmpty()) {
                // Ids from the latest successful load are kept here and later handed to the
                // sort/filter sheet.
                holdingIds.clear()
                holdingIds.addAll(rows.map { it.holdingId })
                // With no type filter given, a default of All is used with the count of every row,
                // for example All(8) for 8 rows.
                val filter = typeFilter?: HoldingTypeFilter("All", rows.size)
                // The model is the list that is shown: the type filter first, then series,
                // exchange and segment, each taken from the selected exchange when there is one.
                val model = PortfolioFilters.filterBySegment(
                    PortfolioFilters.filterByExchange(
                        PortfolioFilters.filterBySeries(
                            PortfolioFilters.filterByType(equityUiMapper.map(rows).toPortfolioItems(), filter),
                            exchange?.series,
                        ),
                        exchange?.exchange,
                    ),
                    exchange?.segment,
                )
                // Only read when an exchange is selected. In that case the same chain runs without
                // the type filter, so the tab counts cover every type within that exchange.
                val equityTabItems = if(exchange ==null) {
                    PortfolioFilters.filterBySegment(
                        PortfolioFilters.filterByExchange(
                            PortfolioFilters.filterBySeries(
                                PortfolioFilters.filterByType(equityUiMapper.map(rows).toPortfolioItems(), filter),
                                null,
                            ),
                            null,
                        ),
                        null,
                    )
                }else{
                    PortfolioFilters.filterBySegment(
                        PortfolioFilters.filterByExchange(
                            PortfolioFilters.filterBySeries(
                                equityUiMapper.map(rows).toPortfolioItems(),
                                exchange.series,
                            ),
                            exchange.exchange,
                        ),
                        exchange.segment,
                    )
                }

                items.addAll(model)
                // Summary cards are bound from the views of the filtered items.
                PortfolioBinder.bind(binding, model.map { it.state().view })

                  val holding = ArrayList<HoldingRow>()
                  // The tab counts come from every loaded row when no exchange is selected, and
                  // otherwise from the exchange-scoped items.
                  if (exchange == null) {
                      // If no exchange is selected, use all rows
                      for (h in rows) {
                          holding.add(h)
                      }
                  } else {
                      // If an exchange is selected, use filtered items
                      for (item in equityTabItems) {
                          holding.add(item.scrip())
                      }
                  }

                  val typeFilters: List<HoldingTypeFilter> = buildHoldingTypeFilters(holding)
                  var selected: HoldingTypeFilter? = null
                  // The selected tab is the freshly built filter whose type matches, so its count
                  // is current. For example, a stale Gainers(3) becomes the built Gainers(5).
                  for (builtFilter in typeFilters) {
                      if (builtFilter.type == filter.type) {
                          selected = builtFilter
                          break
                      }
                  }

                  // Falls back to All with the full row count when the current type is not one of
                  // All, Gainers or Losers.
                  if (selected == null) {
                      selected = HoldingTypeFilter("All", rows.size)
                  }
                  populateTabs(typeFilters, selected)

                  // Reinstalls the header item with the current selection setting after
                  // clearState, before any items or the empty placeholder are added.
                  updateSection()
                  if (model.isEmpty()) {
                      items.clear()
                      section.add(EmptyItem())
                  } else {
                      items.clear()
                      items.addAll(model)
                      section.setItems(items)
                      // The banner is added after setItems, so it is inserted into the new item
                      // list.
                      addSellingBanner()
                      // The scroll is posted 100 ms later, after the adapter has taken the new
                      // items. scrollToTopNow also schedules a streaming request for the new top
                      // chunk.
                      binding.recycler.postDelayed(
                          Runnable { this.scrollToTopNow() },
                          100
                      )
                      selectionTracker.setItems(model)
                      itemEvents?.let { section.unregisterGroupDataObserver(it) }
                      // Swaps the item-event observer for one bound to this load; unregistering
                      // first prevents duplicate event delivery.
                      itemEvents = PortfolioItemEvents(eventSubject).also { section.registerGroupDataObserver(it) }

                  }
              }
              else {
                // An empty load clears the ids, so the sort sheet then gets an empty list.
                holdingIds.clear()
                items.clear()
                section.add(EmptyItem())
            }
        }
    }

    override fun observeSectionEvents() =
        eventSubject.ofType(EquityEvent.Section::class.java)

    override fun getLayoutId(): Int {
         return R.layout.fragment_portfolio_day_1
    }

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.create()
    }

    override fun getMenuResId(): Int {
        return R.menu.pf_equity_menu
    }

    override fun getPageTitle(): String {
        return "portfolio_equity"
    }

    override fun readArguments(data: Bundle) {
        // A refreshpage flag in the arguments emits an extra ScreenRefresh before the base class
        // reads the bundle.
        if (data.getBoolean("refreshpage", false)) {
           analyticsEvents.onNext(AnalyticsEvents.ScreenRefresh)
        }
        super.readArguments(data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The filter menu opens the equity sort/filter sheet with the ids of the latest load;
        // every other item goes to the base class.
        return if (item.itemId == R.id.nav_filter) {
            SortFilterPager().apply {
                filterType = "equity"
                addSelectedSortIds(holdingIds)
            }.show(childFragmentManager, "SortFilterBottomSheet")
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EquityBinding.bind(view)

        // The binding must be set before renderSellingBanner and presenter.load(), because both
        // reach binding.recycler.
        setupUI()
        renderSellingBanner()
        presenter.load()

        analyticsEvents.onNext(AnalyticsEvents.ScreenRefresh)
    }

    override fun onDestroyView() {
        // The presenter is stopped first, so it makes no more render calls while the adapter is
        // being detached.
        presenter.onDestroy()
        binding.recycler.adapter = null
        super.onDestroyView()
    }

    private fun setupUI() {
        setTitleRes(R.string.pf_app_title_equity)
        setHasOptionsMenu(true)
    }

    fun addSellingBanner() {
        val banner = sellingBannerHelper.bannerFor("portfolio/equity")
        // A banner is added only when the helper is enabled and returns a banner for the
        // portfolio/equity key.
        if (sellingBannerHelper.isEnabled() && banner != null) {
            section.add(1, SellingBanner(banner, adsUiEvents))
        }
    }

    fun populateTabs(
        data: List<HoldingTypeFilter>,
        selectedType: HoldingTypeFilter
    ) {
        val tabToNotify: TabLayout = binding.header.tabs
        // Tabs are rebuilt from scratch. The new listener is attached only after all tabs are
        // added and the selected one is chosen, so the rebuild itself emits no TabSelect event.
        tabToNotify.removeAllTabs()
        tabListener?.let { tabToNotify.removeOnTabSelectedListener(it) }

        var newSelectedTab: TabLayout.Tab? = null

        for (tab in data) {
            // Each label is the translated type name with its count, formatted by
            // HoldingTypeFilter.toString; the tag keeps the untranslated filter.
            val title = tabToNotify.context.getString(tab.type.translate())
            val newTab = tabToNotify.newTab()
                .setText(HoldingTypeFilter(title, tab.count).toString())
                .setTag(tab)

            // The selected tab's label takes its count from selectedType, which can differ from
            // the built filter when the All fallback is used.
            if (data.isNotEmpty() && tab.type == selectedType.type) {
                val selectedTitle = tabToNotify.context.getString(selectedType.type.translate())
                newTab.text = HoldingTypeFilter(selectedTitle, selectedType.count).toString()
                newSelectedTab = newTab
            }

            tabToNotify.addTab(newTab)
        }

        newSelectedTab?.let {
            tabToNotify.selectTab(it)
        }

        // The whole filter list is also stored on the TabLayout as its tag.
        tabToNotify.tag = data

        tabToNotify.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab without a HoldingTypeFilter tag emits nothing.
                val filter = tab.tag as? HoldingTypeFilter
                filter?.let {
                    eventSubject.onNext(EquityEvent.TabSelect(it))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }.also { tabListener = it })

        // Styling runs last, so it applies to the newly added tabs.
        tabToNotify.applyStyle()
    }

    /**
     * Unlike onEquityLoaded, this does not rebuild tabs, holdingIds, the header, the banner or the
     * item-event observer. It only relabels existing tabs, and only when isRefresh is true.
     */
    override fun renderHoldings(
        rows: List<HoldingRow>?,
        exchange: ExchangeItem?,
        holdingType: HoldingTypeFilter,
        isRefresh: Boolean,
        rebuildHoldingIds: Boolean
    ) {
        // 1. Clear old items
        section.clearState()

        // Null rows are treated as an empty list and render the empty placeholder.
        val safeRows = rows ?: emptyList()

        // Transform data
        val filtered = PortfolioFilters.filterBySegment(
        PortfolioFilters.filterByExchange(
            PortfolioFilters.filterBySeries(
                PortfolioFilters.filterByType(equityUiMapper.map(safeRows).toPortfolioItems(), holdingType),
                exchange?.series,
            ),
            exchange?.exchange,
        ),
        exchange?.segment,
        )


    // With an exchange selected the type filter is skipped, so tab counts cover every type in that
    // exchange; without one the list is type-filtered.
    val equityTabItems = if(exchange !=null) {
        PortfolioFilters.filterBySegment(
            PortfolioFilters.filterByExchange(
                PortfolioFilters.filterBySeries( equityUiMapper.map(safeRows).toPortfolioItems(),exchange.series),exchange.exchange),
            exchange.segment)
    }else{
        PortfolioFilters.filterBySegment(
            PortfolioFilters.filterByExchange(
                PortfolioFilters.filterBySeries(
                    PortfolioFilters.filterByType(equityUiMapper.map(safeRows).toPortfolioItems(), holdingType),
                    null,
                ),
                null,
            ),
            null,
        )
    }
        PortfolioBinder.bind(binding, filtered.map { it.state().view })


        if (isRefresh) {
            // rebuildHoldingIds decides whether counts come from all rows or from the holdings
            // behind equityTabItems.
            val holdingRows=if(rebuildHoldingIds){ safeRows }else{    equityTabItems.map { it.state().holding() }}
            val typeFilters = buildHoldingTypeFilters(holdingRows)
            updateTabSelection(typeFilters)
        }
          // When the result is empty, only the placeholder is added and items is left as it was.
          if (filtered.isEmpty()) {
              section.add(EmptyItem())
          } else {
              items.clear()
              items.addAll(filtered)
              section.setItems(items)

              binding.recycler.postDelayed({
                  scrollToTopNow()
              }, 100)

              selectionTracker.setItems(filtered)
          }

    }

    override fun onSellingBannerLoaded(sellingBanner: SellingBannerResponse) {
        // The banner is attached only when items exist. setItems re-applies the same list after
        // setBanner.
        if (items.isNotEmpty()) {
            section.setBanner(SellingBanner(sellingBanner, adsUiEvents))
            section.setItems(items)
        }
    }

    override fun onStreamingUpdate(streamingResponse: List<CommodityResponse>) {
        if (streamingResponse.isEmpty()) return
        for (response in streamingResponse) {
            // Items are matched by state key, so every item sharing a response's key is updated.
            // Only items whose state reports a change are refreshed.
            val matching: List<PortfolioItem> = items.filter { item -> item.state().key() == response.key }
            for (item in matching) {
                val updated: Boolean = item.state().applyUpdate(response)
                if (updated) {
                    item.refresh()
                }
            }
        }
        // Summary cards are rebound from items after every non-empty batch.
        refreshCardViews()
    }

    fun refreshCardViews() {
        PortfolioBinder.bind(binding, items.map { it.state().view })
    }

    /**
     * Counts for the three fixed tabs. For example, changes 1.2, -0.5 and 0.0 give All 3, Gainers
     * 1 and Losers 1; a zero change counts only toward All.
     */
    fun buildHoldingTypeFilters(list: List<HoldingRow>): List<HoldingTypeFilter> {
        return listOf(
            HoldingTypeFilter("All", list.size),
            HoldingTypeFilter("Gainers", list.filter { it.change > 0.0 }.size),
            HoldingTypeFilter("Losers", list.filter { it.change < 0.0 }.size)
        )
    }

    // Maps rows to list items, keeping the currently selected scrip selected
    fun List<HoldingRowSource>.toPortfolioItems(): List<PortfolioItem> {
        // The cached filter state decides isAlternate, which is true only for CORPORATE; a default
        // state is used when the cache has none.
        val filterState = cache.get<PortfolioFilterState>("portfolioCacheKey")
            ?: PortfolioFilterState()
        val result = ArrayList<PortfolioItem>()
        // The selected scrip is read from the current items before they are replaced. A new item
        // is preselected when both exchangeCode and scripCode match, so the selection survives
        // reloads.
        val selectedScrip = items.firstOrNull { it.isSelected() }?.scrip()?.scrip
        for (source in this) {
            val isAlternate = filterState.portfolioType == PortfolioType.CORPORATE
            val isSelectionEnabled = userManager.isSelectionEnabled()
            val isSelected = selectedScrip != null &&
                selectedScrip.exchangeCode == source.holding().scrip.exchangeCode &&
                selectedScrip.scripCode == source.holding().scrip.scripCode
            result.add(PortfolioItem(source, isAlternate, isSelectionEnabled, eventSubject, clickListener, isSelected))
        }
        return result
    }


    override fun onEditHoldingState(uiModel: UiState<String>) {
        // The progress bar follows the loading flag; errors are logged twice and shown, and
        // success shows the returned message.
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.log("portfolioequity", "NonMofsl/EditHolding", error)
            Logger.log("Error Edit Or Delete Holding $error")
            showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            val message = uiModel.data
            showMessage(message)
        }
    }

    override fun observeEditEvents() =
        eventSubject.ofType(EquityEvent.Edit::class.java)

    /**
     * Relabels existing tabs in place by matching type, ignoring case. Tabs with no match keep
     * their labels, and tags are left unchanged, so TabSelect still carries the count from when
     * the tabs were built.
     */
    fun updateTabSelection(
        data: List<HoldingTypeFilter>
    ) {
        val tabLayout = binding.header.tabs
        val tabCount = tabLayout.tabCount

        for (i in 0 until tabCount) {
            val tab = tabLayout.getTabAt(i)
            val existingFilter = tab?.tag as? HoldingTypeFilter

            data.forEach { updated ->
                if (existingFilter != null && updated.type.equals(existingFilter.type, ignoreCase = true)) {
                    val title = tabLayout.context.getString(updated.type.translate())
                    tab?.setText(HoldingTypeFilter(title, updated.count).toString())
                }
            }
        }
    }

    /**
     * Replaces the section header with one reflecting whether selection is currently enabled.
     */
    fun updateSection() {
        val isSelectionEnabled = userManager.isSelectionEnabled()
        section.setState(SectionHeaderItem(isSelectionEnabled,  eventSubject))
    }

    // --- ITEM CLICK LOGIC ---
    fun PortfolioItem.scrollToTop() {
        // Posted so the scroll runs after the toggle has been processed by the list.
        binding.recycler.post {
            scrollToTopOf(this)
        }
    }

    private fun scrollToTopNow() {
        mLayoutManager.scrollToPosition(0)

        scheduleScrollToTop()
    }
    private fun scrollToTopOf(item: PortfolioItem) {
        // getAdapterPosition returns -1 when the item is no longer in the adapter, and then no
        // scroll happens.
        val pos = groupAdapter.getAdapterPosition(item)
        if (pos != -1) binding.recycler.scrollToPosition(pos)
    }

    private fun onItemClicked(item: Item<*>, view: View) {
        // Only act on PortfolioItem
        if (item is PortfolioItem) {
            // The state is read before toggling, so the list scrolls only when an item becomes
            // selected, not when it is deselected.
            val addingSelection = !item.isSelected()
            item.toggle()
            selectionTracker.select(item)
            if (addingSelection) {
                item.scrollToTop()
            }
        }
    }

    /**
     * Passed to every PortfolioItem built in toPortfolioItems.
     */
    private val clickListener = OnItemClickListener { item, view -> onItemClicked(item, view) }

}
