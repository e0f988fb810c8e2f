/*
 * Drives the home screen as a fragment that builds one manager per home section and feeds their
 * items into a single ListSection inside a two-span Groupie grid. It also acts as the HomeView for
 * HomePresenter. Managers, menu taps and section callbacks post HomeEvents to eventSubject, and
 * the HomeView stream methods hand filtered views of that bus to the presenter. Presenter results
 * return through the on...State callbacks, which rebuild section items or refresh them in place,
 * then collect BroadcastRequest items to send. initializeManagers must run after the binding
 * exists and before presenter.attach, because the streams, lazyLoadHelper and the adapter all live
 * in lateinit fields that it sets.
 */
package com.calrirex.mobile.home_ui

import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import b30.FundTransferManager
import com.calrirex.mobile.coreui.coachmark.CoachMarksDialogFragment
import com.calrirex.mobile.coreui.streamingui.NewStreamingBaseFragment
import com.calrirex.mobile.home_ui.editmarkets.EditMarketsBottomSheet
import streaming.CommodityResponse
import f30.MarketMoverManager
import decoration.MarginDecoration
import gx.createHeader
import gx.createItem
import gx.spanCount
import h10.HomeData
import h10.HomeSection
import h10.IpoTab
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import indicesmodel.KeyIndicesData as IndicesModel
import io.reactivex.Observable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import sections.ListSection
import m30.PortfolioManager
import n30.ProductsManager
import p30.RecoManager
import r30.StockIdeasManager
import s30.StockBasketsManager
import analytics.AnalyticsEvents
import t20.HomeEvent
import t20.HomePresenter
import t20.HomeView
import t20.NavigationTarget
import t20.dispatch
import t30.LazyLoadHelper
import u20.BannerManager
import logging.ErrorLogger
import homemapper.HomeUiMapper
import w20.HomeFragmentBinding
import coachmarks.CoachMarksToggle
import coachmarks.HomeSectionItem
import coachmarks.IndicesListener
import coachmarks.PageDescriptor
import com.calrirex.mobile.coreui.coachmark.CoachMarkPage
import z20.EduMoManager
import a30.ExploreManager
import c30.StarterBasketsManager
import d30.IpoManager
import user.UserManager
import e30.MarketTab
import g30.MarketsTabManager
import h30.MarketTodayManager
import i30.ScannerManager
import j30.NewsManager
import k30.PinkAssistBannerManager
import com.xwray.groupie.Group
import com.xwray.groupie.GroupieViewHolder
import dz.BroadcastRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import screen.ScreenConfig

class HomeFragment : NewStreamingBaseFragment(), HomeView, IndicesListener {

    /**
     * Single event bus handed to every manager; each *Events() method below filters it by
     * HomeEvent subtype. Being a PublishSubject, it drops events posted before a subscriber
     * exists.
     */
    val eventSubject = PublishSubject.create<HomeEvent>()

    /**
     * These manager fields are lateinit and are only assigned in initializeManagers, so reading
     * one before onViewCreated has run throws UninitializedPropertyAccessException.
     */
    lateinit var marketMoverManager: MarketMoverManager
    lateinit var fundTransferManager: FundTransferManager
    lateinit var stockIdeasManager: StockIdeasManager
    lateinit var stockBasketsManager: StockBasketsManager
    lateinit var starterBasketsManager: StarterBasketsManager
    lateinit var pinkAssistBannerManager: PinkAssistBannerManager
    lateinit var newsManager: NewsManager
    lateinit var ipoManager: IpoManager
    lateinit var recoManager: RecoManager
    lateinit var scannerManager: ScannerManager
    lateinit var productsManager: ProductsManager
    lateinit var marketsTabManager: MarketsTabManager
    lateinit var eduMoManager: EduMoManager
    lateinit var bannerManager: BannerManager
    lateinit var portfolioManager: PortfolioManager
    lateinit var exploreManager: ExploreManager
    lateinit var lazyLoadHelper: LazyLoadHelper
    /**
     * Built once by marketsTabManager.create() and appended to section by onSectionsState when the
     * user is not logged in.
     */
    lateinit var marketTabs: Group
    /**
     * Groups added to section by the latest rebuild; every rebuild hands this list to
     * section.setItems and then clears it before refilling.
     */
    var displayedItems = mutableListOf<Group>()
    /**
     * Holds the section list from the last successful onSectionsState; sectionsForTab reads it.
     */
    val sectionList = mutableListOf<HomeSection>()

    override fun getMenuResId(): Int = R.menu.home_menu
    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun getPageTitle(): String = "home_page"
    override fun getDefaultState() = ScreenConfig(isFullScreen = true)
    /**
     * Built on every read because it is a getter, so the adapter positions match the list as it is
     * at that moment. Indices 0 to 3 match the cases in createSectionItem, which sectionProvider
     * calls.
     */
    override val pages: CoachMarkPage get() = CoachMarkPage(
        sectionProvider = { createSectionItem(it) },
        pages = listOf(
            PageDescriptor(0, "Fund Transfer section: Click here to Transfer Funds\n", groupAdapter.getAdapterPosition(fundTransferManager.section())),
            PageDescriptor(1, "Stock Ideas section : Click here to check out our Top Stock Recommendations", positionOf(stockIdeasManager.items())),
            PageDescriptor(2, "Tab here to explore our products and features", positionOf(exploreManager.items())),
            PageDescriptor(3, "Start Investing with Rs. 250 section : Click here to invest in Readymade Stock Baskets with Rs. 250 only", positionOf(starterBasketsManager.items()))
        )
    )

    @Inject
    lateinit var presenter: HomePresenter

    @Inject
    lateinit var homeUiMapper: HomeUiMapper

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var coachMarksToggle: CoachMarksToggle

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var errorLogger: ErrorLogger

    lateinit var marketTodayManager: MarketTodayManager

    lateinit var section: ListSection

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    lateinit var gridLayoutManager: GridLayoutManager

    lateinit var binding: HomeFragmentBinding

    /**
     * "MarketToday" passes sectionList itself to lazyLoadHelper and returns it. Any other tab gets
     * a new list: MarketMovers and News first, then the stored sections, with the first Indices
     * entry removed. Example: sectionList [Indices, StockIdeas] gives [MarketMovers, News,
     * StockIdeas].
     */
    override fun sectionsForTab(tab: String) = when (tab) {
        "MarketToday" ->  {
            section.setItems(displayedItems)
            displayedItems.clear()
            lazyLoadHelper.fillSections(sectionList)
            sectionList
        }
        else -> {
            section.setItems(displayedItems)
            displayedItems.clear()
            val updated = mutableListOf<HomeSection>()
            updated.add(HomeSection.MarketMovers)
            updated.add(HomeSection.News)
            updated.addAll(sectionList)
            updated.remove(HomeSection.Indices)
            lazyLoadHelper.fillSections(updated)
            updated
        }
    }
    /**
     * Uses the first page of lazyLoadHelper, or a one-item list from HomeSection.fromTab when
     * there are no pages yet.
     */
    override fun currentSections() = lazyLoadHelper.sectionPages().getOrNull(0)
        ?: listOf(HomeSection.fromTab("MarketsToday"))

    /**
     * Each pull-to-refresh gesture emits the list built by loadSections at that moment.
     */
    override fun sectionRefreshes() = binding.swipeRefresh.refreshes().map { loadSections() }

    override fun indicesModel() = marketTodayManager.currentIndices()

    override fun eduMoInfo() = eduMoManager.currentInfo()

    /**
     * Index 1 maps to "Global" and 2 to "Sector"; index 0 or any other value falls back to
     * "Indian".
     */
    override fun selectedTabName() = when (marketTodayManager.selectedTab().index()) {
        1 -> "Global"
        2 -> "Sector"
        else -> "Indian"
    }

    /**
     * Index 1 to 3 map to the named lists; 0 or any other value falls back to "Gainers".
     */
    override fun selectedMarketMoverTitle() = when (marketMoverManager.selectedTab().index()) {
        1 -> "Losers"
        2 -> "By Volume"
        3 -> "By Value"
        else -> "Gainers"
    }

    /**
     * Each of these streams is the shared bus narrowed to one HomeEvent subtype, so subscribers
     * only see events of their own type.
     */
    override fun bannerEvents() = eventSubject.ofType(HomeEvent.ShowBanner::class.java)

    override fun refreshEvents() = eventSubject.ofType(HomeEvent.Refresh::class.java)

    /**
     * Load-more comes from the lazy-load scroll signal, not from eventSubject.
     */
    override fun loadMoreEvents() = lazyLoadHelper.loadMoreSignal()

    override fun detailEvents() = eventSubject.ofType(HomeEvent.ShowDetails::class.java)

    override fun editMarketsEvents() = eventSubject.ofType(HomeEvent.ShowEditMarkets::class.java)

    override fun notificationEvents() = eventSubject.ofType(HomeEvent.ShowNotifications::class.java)

    override fun searchEvents() = eventSubject.ofType(HomeEvent.ShowSearch::class.java)

    override fun fundTransferEvents() = eventSubject.ofType(HomeEvent.ShowFundTransfer::class.java)

    override fun resetEvents(): Observable<HomeEvent.Reset> = eventSubject.ofType(HomeEvent.Reset::class.java)

    /**
     * Posts Reset onto the bus, which reaches subscribers of resetEvents.
     */
    val resetAction: () -> Unit = { eventSubject.onNext(HomeEvent.Reset) }

    /**
     * Order matters here. marketTabs needs marketsTabManager. The span count of 2 must be set
     * before gridLayoutManager reads it. lazyLoadHelper needs both the layout manager and the
     * adapter. binding must already be bound, and requireContext throws if the fragment is
     * detached.
     */
    fun initializeManagers() {
        marketTodayManager = MarketTodayManager(homeUiMapper, eventSubject)
        marketMoverManager = MarketMoverManager(homeUiMapper, eventSubject,requireContext())
        fundTransferManager = FundTransferManager(eventSubject)
        stockIdeasManager = StockIdeasManager(eventSubject, homeUiMapper,requireContext())
        stockBasketsManager = StockBasketsManager(eventSubject)
        starterBasketsManager = StarterBasketsManager(eventSubject,requireContext())
        // Falls back to an empty name when there is no current user.
        pinkAssistBannerManager = PinkAssistBannerManager(eventSubject, userManager.isLoggedIn(), userManager.user?.name ?: "")
        marketsTabManager = MarketsTabManager(eventSubject)
        marketTabs = marketsTabManager.create()
        newsManager = NewsManager(eventSubject)
        ipoManager = IpoManager(eventSubject)
        recoManager = RecoManager(eventSubject, homeUiMapper,requireContext())
        scannerManager = ScannerManager(eventSubject)
        exploreManager = ExploreManager(eventSubject)
        productsManager = ProductsManager(eventSubject)
        eduMoManager = EduMoManager(eventSubject)
        bannerManager = BannerManager(eventSubject, "HomeBanner")
        portfolioManager = PortfolioManager(eventSubject, userManager.isPortfolioEnabled())
        // The section callback restarts the presenter by detaching and then attaching it again.
        section = ListSection { presenter.detach(); presenter.attach() }
        section.bindEvents(analyticsEvents)

        groupAdapter = GroupAdapter()
        groupAdapter.add(section)
        groupAdapter.setSpanCount(2)
        // Every click goes to all four managers in this order, whatever item was tapped.
        groupAdapter.setOnItemClickListener { item, view ->
            recoManager.onClick(item, view)
            scannerManager.onClick(item, view)
            productsManager.onClick(item, view)
            bannerManager.onClick(item, view)
        }
        // Reads the span count back from the adapter, so the grid has 2 columns and uses the
        // adapter's per-item span sizes.
        gridLayoutManager = GridLayoutManager(requireContext(), groupAdapter.getSpanCount())
        gridLayoutManager.spanSizeLookup = groupAdapter.getSpanSizeLookup()
        lazyLoadHelper = LazyLoadHelper(mobile = true,gridLayoutManager = gridLayoutManager, groupAdapter = groupAdapter)
        binding.recyclerView.apply {

            // Turning off change animations means items updated in place redraw without a
            // cross-fade.
            when (itemAnimator) {

                is SimpleItemAnimator -> (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
            adapter = groupAdapter
            layoutManager = gridLayoutManager
            addOnScrollListener(lazyLoadHelper.scrollListener())
            addItemDecoration(MarginDecoration((resources.getDimension(R.dimen.margin_medium).toInt())))
        }

        // Responses arrive through getDataWithTimeout with a 1000 ms timeout. The subscription
        // joins disposables, so it is disposed together with them.
        getDataWithTimeout(1000L, TimeUnit.MILLISECONDS).subscribe {
            applyResponses(it)
        }.let { disposables.add(it) }
    }

    /**
     * An empty batch returns at once. Otherwise each response goes to the market-today, movers,
     * reco and stock-ideas managers, in that order.
     */
    fun applyResponses(responses: List<CommodityResponse>) {
        if (responses.isEmpty()) return

        responses.forEach { response ->
            marketTodayManager.update(response)
            marketMoverManager.update(response)
            recoManager.update(response)
            stockIdeasManager.update(response)

        }
    }



    /**
     * Collects items from three managers and sends only the BroadcastRequest ones. Example:
     * [header, request A, row] sends just [request A].
     */
    fun refreshHomeItems() {
        val updatedItems = mutableListOf<Any>().apply {
            addAll(marketTodayManager.items())
            addAll(marketMoverManager.items())
            addAll(stockIdeasManager.currentItems())
        }
        sendRequests(updatedItems.filterIsInstance<BroadcastRequest>())
    }

    fun showCoachMarksIfNeeded() {
        // The flag defaults to true, so the first call shows the dialog and stores false; later
        // calls do nothing until that key is cleared.
        if (preferences.getBoolean("homeCoachMarks", true)) {
            CoachMarksDialogFragment().show(childFragmentManager, "Home")
            preferences.edit().putBoolean("homeCoachMarks", false).apply()
        }
    }

    /**
     * Rebuilds the current lazy-load page. Previous items go to section.setItems and the list is
     * cleared. Then each section in the page whose data field is non-null gets a created item,
     * which is added to both section and displayedItems. Null fields and unmatched sections add
     * nothing.
     */
    fun rebuildDisplayedItems(data: HomeData) {
        // Refresh adapter items from latest state
        val currentSection = lazyLoadHelper.sectionPages()[lazyLoadHelper.currentPage()]
        section.setItems(displayedItems)
        displayedItems.clear()
        currentSection.forEach {
            when (it) {
                HomeSection.FundTransfer -> data.fundTransfer?.let {
                    fundTransferManager.create(it).let { item ->
                        section.add(item)
                        displayedItems.add(item)
                    }
                }

                HomeSection.Indices -> data.indices?.let {
                    marketTodayManager.create(it).let { item ->
                        displayedItems.add(item)
                        section.add(item)
                    }
                }

                HomeSection.MarketMovers -> data.marketMovers?.let {
                    marketMoverManager.create(it).let { item ->
                        displayedItems.add(item)
                        section.add(item)
                    }
                }

                HomeSection.News -> data.news?.let {
                    newsManager.create(it).let { item ->
                        displayedItems.add(item)
                        section.add(item)
                    }
                }

                HomeSection.Portfolio -> data.portfolio?.let {
                    portfolioManager.create(it).let { item ->
                        displayedItems.add(item)
                        section.add(item)
                    }
                }


                HomeSection.StockIdeas -> data.stockIdeas?.let {
                    stockIdeasManager.create(it).let { item ->
                        section.add(item)
                        displayedItems.add(item)
                    }
                }

                HomeSection.PinkAssist -> data.pinkAssist?.let {
                    pinkAssistBannerManager.create(it).let { item ->
                        section.add(item)
                        displayedItems.add(item)
                    }
                }

                // TopBanner and BottomBanner are both built by bannerManager, each from its own
                // data field.
                HomeSection.TopBanner -> data.topBanner?.let {
                    bannerManager.create(it).let { item ->
                        section.add(item)
                        displayedItems.add(item)
                    }
                }

                HomeSection.BottomBanner -> data.bottomBanner?.let {
                    bannerManager.create(it).let { item ->
                        section.add(item)
                        displayedItems.add(item)
                    }
                }

                // The Explore item is built from data.newsItems.
                HomeSection.Explore -> data.newsItems?.let { items ->
                    exploreManager.create(items).let { item ->
                        section.add(item)
                        displayedItems.add(item)
                    }
                }

                HomeSection.StarterBaskets -> data.starterBaskets?.let {
                    starterBasketsManager.create(it).let { item ->
                        section.add(item)
                        displayedItems.add(item)
                    }
                }

                HomeSection.StockBaskets -> data.stockBaskets?.let {
                    stockBasketsManager.create(it).let { item ->
                        section.add(item)
                        displayedItems.add(item)
                    }
                }

                HomeSection.Products -> data.products?.let {
                    productsManager.create(it).let { item ->
                        displayedItems.add(item)
                        section.add(item)
                    }
                }

                HomeSection.Scanner -> data.scanners?.let {
                    scannerManager.create(it).let { item ->
                        displayedItems.add(item)
                        section.add(item)
                    }
                }

                HomeSection.EduMo -> data.eduMo?.let {
                    eduMoManager.create(it).let { item ->
                        displayedItems.add(item)
                        section.add(item)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Passes each non-null field to its manager's create. The returned items are not added to
     * section here. Pink assist, banners and starter baskets are not passed on.
     */
    fun applyHomeData(data: HomeData) {
        data.fundTransfer?.let { fundTransferManager.create(it) }
        data.indices?.let { marketTodayManager.create(it) }
        data.marketMovers?.let { marketMoverManager.create(it) }
        data.news?.let { newsManager.create(it) }
        data.stockBaskets?.let { stockBasketsManager.create(it) }
        data.stockIdeas?.let { stockIdeasManager.create(it) }
        data.newsItems?.let { exploreManager.create(it) }
        data.portfolio?.let { portfolioManager.create(it) }
        data.scanners?.let { scannerManager.create(it) }
        data.products?.let { productsManager.create(it) }
        data.eduMo?.let { eduMoManager.create(it) }
    }

    /**
     * Logged-in users get only StockIdeas; everyone else gets movers, news, ideas and portfolio.
     */
    private fun loadSections() = if (userManager.isLoggedIn()) {
        listOf(HomeSection.StockIdeas)
    } else {
        listOf(HomeSection.MarketMovers, HomeSection.News, HomeSection.StockIdeas, HomeSection.Portfolio)
    }

    /**
     * Index 0 to 3 builds the coach-mark target for the section with the same index in pages; any
     * other index returns null. Index 0 uses the adapter position of the fund-transfer section
     * group, while the others use positionOf on the manager's items.
     */
    fun createSectionItem(index: Int): HomeSectionItem? {
        val spanCount = spanCount(requireContext())
        return when (index) {
            0 -> createItem(
                gridLayoutManager = gridLayoutManager,
                position = groupAdapter.getAdapterPosition(fundTransferManager.section()),
                header = createHeader(groupAdapter, fundTransferManager.header()),
                defaultSpacing = coachMarksHelper.spacing(),
                spanCount = spanCount
            )

            1 -> createItem(
                gridLayoutManager = gridLayoutManager,
                position = positionOf(stockIdeasManager.items()),
                header = createHeader(groupAdapter, stockIdeasManager.header()),
                defaultSpacing = coachMarksHelper.spacing(),
                spanCount = spanCount
            )

            2 -> createItem(
                gridLayoutManager = gridLayoutManager,
                position = positionOf(exploreManager.items()),
                header = createHeader(groupAdapter, exploreManager.header()),
                defaultSpacing = coachMarksHelper.spacing(),
                spanCount = spanCount
            )

            3 -> createItem(
                gridLayoutManager = gridLayoutManager,
                position = positionOf(starterBasketsManager.items()),
                header = createHeader(groupAdapter, starterBasketsManager.header()),
                defaultSpacing = coachMarksHelper.spacing(),
                spanCount = spanCount
            )

            else -> null
        }
    }

    /**
     * A missing key reads as 0, which leaves the difference at 0. Example: a time saved 90 minutes
     * ago gives 5,400,000 ms / 1000 / 60 = 90. That is over 60, so a logged-out user gets a
     * ScreenRefresh event.
     */
    override fun onStart() {
        super.onStart()
        // Minutes since the last saved API call time
        val currentCal = Calendar.getInstance().timeInMillis
        val savedTime = preferences.getLong("ApiCallTime", 0)
        val diffHrs = if (savedTime > 0) {
            val diff = currentCal - savedTime
            (diff / 1000) / 60
        } else 0
        val sessionExpired = diffHrs > 60
        if (sessionExpired && !userManager.isLoggedIn()) analyticsEvents.onNext(AnalyticsEvents.ScreenRefresh)

    }

    /**
     * The binding must exist before initializeManagers uses binding.recyclerView, and the managers
     * must exist before presenter.attach subscribes to the streams.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        binding = HomeFragmentBinding.bind(view)
        setTitleRes(R.string.page_title_home)
        initializeManagers()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Each handled item returns true. Fund transfer goes to the transfer screen or its login
     * screen, depending on isFundTransferEnabled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_notification -> {
                eventSubject.dispatch(NavigationTarget.Notification)
                true
            }

            R.id.nav_profile -> {
                eventSubject.dispatch(NavigationTarget.Profile)
                true
            }

            R.id.nav_fund_transfer -> {
                if (userManager.isFundTransferEnabled()) {
                    eventSubject.dispatch(NavigationTarget.FundTransfer)
                } else {
                    eventSubject.dispatch(NavigationTarget.FundTransferLogin)
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns the adapter position of the given group as reported by the adapter.
     */
    fun positionOf(tab: MarketTab): Int {
        return groupAdapter.getAdapterPosition(tab)
    }

    /**
     * Opens the edit-markets bottom sheet for the tapped indices model.
     */
    override fun onIndicesClicked(model: IndicesModel) {
        EditMarketsBottomSheet.newInstance(model).show(childFragmentManager, "IndicesBottomSheet")
    }

    /**
     * When old is 6, it smooth-scrolls to the top. Otherwise it jumps so that position new sits at
     * the top edge. Example: old 3, new 10 puts item 10 at the top.
     */
    override fun scrollTo(old: Int, new: Int) {
        when (old) {
            6 -> binding.recyclerView.smoothScrollToPosition(0)
            else -> gridLayoutManager.scrollToPositionWithOffset(new, 0)
        }
    }

    /**
     * Clearing the adapter lets the RecyclerView release it. Removing ApiCallTime makes the next
     * onStart read 0, so no refresh event fires.
     */
    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        presenter.detach()
        preferences.edit().remove("ApiCallTime").apply()
        super.onDestroyView()
    }

    override fun onIpoTabSelected(ipoTab: IpoTab) {
        ipoManager.select(ipoTab)
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
    }

    /**
     * On error, the failure is logged and section is reset to show the error. On success, the data
     * goes to the managers, the list scrolls to the top and the broadcast requests are re-sent.
     */
    override fun onHomeDataState(uiModel: UiState<HomeData>) {
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("home", "Home/Data", uiModel.error)
            section.reset()
            section.showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            applyHomeData(uiModel.data)
            binding.recyclerView.scrollToPosition(0)
            refreshHomeItems()
        }
    }

    /**
     * A snapshot only rebuilds market movers before re-sending the broadcast requests.
     */
    override fun onHomeDataStateSnapshot(homeData: HomeData) {
        homeData.marketMovers?.let { marketMoverManager.create(it) }
        refreshHomeItems()
    }

    /**
     * The loading flag follows every state. On success, marketTabs is added for logged-out users,
     * sectionList is replaced with the new sections, and lazyLoadHelper receives them.
     */
    override fun onSectionsState(uiModel: UiState<List<HomeSection>>) {
        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("home", "Home/Sections", uiModel.error)
            section.reset()
            section.showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val sections = uiModel.data
            if (!userManager.isLoggedIn()) section.add(marketTabs)
            sectionList.clear()
            sectionList.addAll(sections)
            lazyLoadHelper.onSectionsLoaded(sections)
        }
    }

    /**
     * An indices error goes to the fragment's showError, not to section. On success, the indices
     * are updated and the broadcast requests are re-sent.
     */
    override fun onIndicesState(uiModel: UiState<IndicesModel>) {
        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("home", "Home/UserIndices", uiModel.error)
           showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            marketTodayManager.updateIndices(uiModel.data)
            refreshHomeItems()
        }
    }

    /**
     * lazyLoadHelper sees every state before the error and success handling runs.
     */
    override fun onHomeStateChanged(uiModel: UiState<HomeData>) {
        lazyLoadHelper.onState(uiModel)

        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("home", "Home/Data", uiModel.error)
            section.reset()
            section.showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            rebuildDisplayedItems(uiModel.data)
            refreshHomeItems()
            if (userManager.isLoggedIn()) {
                // For logged-in users, the 30 ms timer emits off the main thread, so its result
                // moves to the main thread before the dialog is shown. The check runs at tick time
                // and needs the toggle enabled and the fragment visible.
                Observable.timer(30, TimeUnit.MILLISECONDS)
                    .filter { canShowCoachMarks(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { onCoachMarkTick(it) }
                    .subscribe()
            }
        }
    }

    /**
     * The tick value is ignored; only the toggle and visibility decide.
     */
    private fun canShowCoachMarks(it: Long) = coachMarksToggle.isEnabled() && isVisible

    private fun onCoachMarkTick(it: Long) {
        showCoachMarksIfNeeded()
    }

    /**
     * The swipe indicator follows the loading flag. On success, movers, news and ideas are
     * re-created, and portfolio is updated with the current enabled flag.
     */
    override fun onHomeRefresh(uiModel: UiState<HomeData>) {
        binding.swipeRefresh.isRefreshing = uiModel.isLoading

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            data.marketMovers?.let { marketMoverManager.create(it) }
            data.news?.let { newsManager.create(it) }
            data.stockIdeas?.let { stockIdeasManager.create(it) }
            data.portfolio?.let { portfolioManager.update(it, userManager.isPortfolioEnabled()) }
            refreshHomeItems()
        }
    }

    companion object

}
