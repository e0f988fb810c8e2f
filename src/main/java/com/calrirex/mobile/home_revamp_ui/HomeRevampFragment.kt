/*
 * Builds a scrollable home screen from many section managers and keeps it in step with a presenter
 * and a live quote stream. The presenter pushes UiState results into the view callbacks. On
 * success, those callbacks bind data into the managers, and each returned group is added once to a
 * single ContentSection inside a two-span Groupie grid. Every manager, menu action and refresh
 * shares the homeEvents subject, and the presenter reads it through the typed *Events() streams,
 * which filter it by subclass. After each data change refreshCombinedList resends the symbol
 * subscriptions of five streaming managers, and batches of streamed responses are fanned out to
 * those same five. onViewCreated must bind the layout and build the managers before
 * presenter.loadHome() starts these callbacks.
 */
package com.calrirex.mobile.home_revamp_ui

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.calrirex.mobile.coreui.streamingui.NewStreamingBaseFragment
import com.calrirex.mobile.home_revamp_ui.editkeyindices.EditKeyIndicesBottomSheet
import com.calrirex.mobile.home_revamp_ui.util.RevampCoachMarkDialogFragment
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

import analytics.CleverTapLogger
import coachmarks.CoachMarksToggle
import contentsection.ContentSection
import decoration.MarginDecoration
import dz.BroadcastRequest
import logging.ErrorLogger
import fundtransfer.FundTransferManager
import guidancemanager.GuidanceManager
import helpmeinvest.HelpMeInvestManager
import homebanner.PrimaryBannerManager
import homebanner.SecondaryBannerManager
import homebinding.FragmentHomeRevampBinding
import coachmark.IconAdapter
import homehelper.CoachMarkIcon
import homehelper.CoachMarkSteps
import homehelper.HomeAction
import homehelper.HomeEvent
import coachmark.RevampCoachMarkCoordinator
import homehelper.LazyLoadHelper
import homehelper.emitAction
import homemapper.HomeUiMapper
import homemodel.AceProductUrl
import homemodel.HomeData
import homemodel.HomeSection
import homemodel.MarketMoversRequest
import homemodel.MarketStatisticsResponse
import homemodel.PortfolioCard
import homemodel.PortfolioDetails
import homemodel.PortfolioSummary
import homemodel.ResearchIdeasData
import homepresenter.HomeRevampPresenter
import homepresenter.HomeRevampView
import hotstocks.HotStocksManager
import iapmanager.IapManager
import indicesmodel.KeyIndicesData
import ipomanager.IpoManager
import keyindices.KeyIndicesManager
import latestnews.LatestNewsManager
import learnearn.LearnEarnManager
import marketstatistics.MarketStatisticsManager
import mutualfunds.MutualFundsManager
import myportfolio.MyPortfolioManager
import odrportal.OdrPortalManager
import optionstrategies.OptionStrategiesManager
import productexplorer.MoreProductExplorerManager
import products.ProductManager
import recentsearch.RecentSearchManager
import researchideas.ResearchIdeasManager
import screen.ScreenConfig
import sellingbanner.SellingBannerHelper
import streaming.CommodityResponse
import streaming.StreamingCommand
import trending.TrendingManager
import uistate.UiState
import user.UserManager

class HomeRevampFragment : NewStreamingBaseFragment(), HomeRevampView, RevampCoachMarkCoordinator {
    lateinit var lazyLoadHelper: LazyLoadHelper
    @Inject lateinit var sellingBannerHelper: SellingBannerHelper
    @Inject lateinit var coachMarksToggle: CoachMarksToggle
    @Inject lateinit var cleverTapLogger: CleverTapLogger
    @Inject lateinit var homeUiMapper: HomeUiMapper
    lateinit var myPortFolioManager: MyPortfolioManager
    lateinit var trendingManager: TrendingManager
    lateinit var productManager: ProductManager
    lateinit var mutualFundsManager: MutualFundsManager
    lateinit var helpmeinvestManager: HelpMeInvestManager
    lateinit var bannerManager1: PrimaryBannerManager
    lateinit var bannerManager2: SecondaryBannerManager
    lateinit var ipoManager: IpoManager
    lateinit var learnEarnManager: LearnEarnManager
    lateinit var moreProductExplorerManager: MoreProductExplorerManager
    lateinit var iapManager: IapManager
    lateinit var latestNewsManager: LatestNewsManager
    lateinit var researchIdeasManager: ResearchIdeasManager
    lateinit var guidanceManager: GuidanceManager
    lateinit var recentSearchManager: RecentSearchManager
    lateinit var keyIndicesManager: KeyIndicesManager
    lateinit var hotStocksManager: HotStocksManager
    /**
     * Set in onViewCreated before initManagers, which reads binding.recyclerView.
     */
    lateinit var binding: FragmentHomeRevampBinding
    lateinit var fundTransferManager: FundTransferManager
    /**
     * The one ContentSection that holds every manager group in the adapter; loading and error
     * state from all callbacks are shown on it.
     */
    lateinit var section: ContentSection
    lateinit var marketStatisticsManager: MarketStatisticsManager
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var optionStrategiesManager: OptionStrategiesManager
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var odrPortalManager: OdrPortalManager
    @Inject lateinit var presenter: HomeRevampPresenter
    @Inject lateinit var errorLogger: ErrorLogger
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var preferences: SharedPreferences

    /**
     * Groups in the order populateSections appended them to the section.
     */
    private var groups: MutableList<Group> = ArrayList()
    /**
     * Keyed by fixed strings such as "keyIndices". A key already present stops populateSections
     * from adding the same group twice when a page is handled again; LinkedHashMap keeps insertion
     * order.
     */
    private var groupsByKey: MutableMap<String, Group> = LinkedHashMap()
    /**
     * Section list built by onSections: replaced for guests, appended to for logged-in users.
     */
    private val sections: MutableList<HomeSection> = ArrayList()
    /**
     * Last chip reported through onChipSelected and returned by selectedChip; starts as "" at
     * position 0.
     */
    private var chipLabel: String = ""
    private var chipPosition: Int = 0
    /**
     * Most recent portfolio summary, kept so that a later portfolio-details payload can be bound
     * together with it. Until one arrives it is a default PortfolioSummary().
     */
    private var portfolioSummary: PortfolioSummary = PortfolioSummary()

    /**
     * Single event bus shared by all managers and this fragment. The *Events() overrides expose it
     * to the presenter filtered by HomeEvent subclass, so each consumer sees only its own event
     * type.
     */
    val homeEvents: PublishSubject<HomeEvent> = PublishSubject.create()
    /**
     * Emits HomeEvent.Refresh, which reaches the presenter through refreshEvents().
     */
    val refreshAction: () -> Unit = {
        homeEvents.onNext(HomeEvent.Refresh)
    }

    // Scrolls the list to just above the market statistics section once it is laid out
    private var scrollAction: () -> Unit = {
        binding.recyclerView.post {
            // The action is handed to the MarketStatisticsManager constructor while
            // marketStatisticsManager is not yet assigned, so this check keeps an early call from
            // throwing. post defers the lookup until after the current layout pass.
            if (this::marketStatisticsManager.isInitialized) {
                val position = groupAdapter.getAdapterPosition(marketStatisticsManager.section())
                if (position != -1) {
                    // Lands two rows above the section; for example, adapter position 7 scrolls to
                    // 5. A position of -1 means the section is not in the adapter, and nothing
                    // scrolls.
                    binding.recyclerView.smoothScrollToPosition(position - 2)
                }
            }
        }
    }

    /**
     * Picks the sections a pull-to-refresh reloads. Logged-in users get ResearchIdeas and
     * Portfolio. Guests get ResearchIdeas plus MarketStatistics, unless the stored "Top Gainer"
     * value mentions FII or DII.
     */
    private fun resolveSectionsForUser(): List<HomeSection> =
        if (!userManager.isLoggedIn()) {
            // With nothing stored, the default "Top Gainers" contains neither token, so guests get
            // both sections; a stored value such as "FII Activity" drops MarketStatistics.
            // onDestroyView removes this key, so each new view starts from the default.
            if (!preferences.getString("Top Gainer", "Top Gainers")!!.contains("FII") &&
                !preferences.getString("Top Gainer", "Top Gainers")!!.contains("DII")
            ) {
                listOf(HomeSection.ResearchIdeas, HomeSection.MarketStatistics)
            } else {
                listOf<HomeSection>(HomeSection.ResearchIdeas)
            }
        } else {
            listOf(HomeSection.ResearchIdeas, HomeSection.Portfolio)
        }

    /**
     * Receives each batch emitted by getDataWithTimeout in initManagers and hands every response,
     * in arrival order, to the five streaming managers. These are the same five that supply
     * subscriptions in refreshCombinedList. An empty batch does nothing.
     */
    fun applyBufferedResponses(responses: List<CommodityResponse>) {
        if (responses.isEmpty()) return
        for (commodityResponse in responses) {
            keyIndicesManager.onStreamUpdate(commodityResponse)
            researchIdeasManager.onStreamUpdate(commodityResponse)
            recentSearchManager.onStreamUpdate(commodityResponse)
            hotStocksManager.onStreamUpdate(commodityResponse)
            marketStatisticsManager.onStreamUpdate(commodityResponse)
        }
    }

    /**
     * Default screen config with the menu shown, matching setHasOptionsMenu(true) in
     * onViewCreated.
     */
    override fun getDefaultState(): ScreenConfig =
        ScreenConfig.DEFAULT.copy(showMenu = true)

    override fun getPageTitle(): String = "home_revamp_page"

    override fun getMenuResId(): Int = R.menu.home_menu

    override fun getLayoutId(): Int = R.layout.fragment_home_revamp

    fun isRootScreen(): Boolean = true

    /**
     * Sections loaded first: the first page from lazyLoadHelper, or a single MyPortfolio section
     * when the helper returns null or no pages.
     */
    override fun defaultSections(): List<HomeSection> {
        val values = lazyLoadHelper.sectionPages()
        return if (values.isNullOrEmpty()) {
            listOf(HomeSection.fromKey("MyPortfolio"))
        } else {
            values[0]
        }
    }

    /**
     * Advice result. Errors are logged under the "Advice" tag and shown on the section. A success
     * binds the research ideas and resends subscriptions so their symbols start streaming.
     */
    override fun onAdviceData(uiModel: UiState<HomeData>) {
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.log("Advice", "api/Advice", error)
            section.hideLoading()
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            uiModel.data.applyResearchIdeas()
            refreshCombinedList()
        }
    }

    override fun aceProductEvents(): Observable<HomeEvent.AceProduct> =
        homeEvents.ofType(HomeEvent.AceProduct::class.java)

    /**
     * On success the returned URL is emitted as an OpenAceProduct action on homeEvents. An error
     * is only logged; nothing is shown on the section.
     */
    override fun onAceProductUrl(uiModel: UiState<AceProductUrl>) {
        if (uiModel is UiState.ErrorState) {
            errorLogger.log("home", "Url/AceProduct", uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            emitAction(homeEvents, HomeAction.OpenAceProduct(model.url))
        }
    }

    /**
     * A null or empty fiiDii list binds an empty response. Otherwise a new response carrying only
     * the fiiDii list is bound, so other fields of the receiver are not passed on.
     */
    fun MarketStatisticsResponse.applyFiiDiiMarkets() {
        val size: Int? = fiiDii?.size
        if ((size ?: 0) > 0) {
            marketStatisticsManager.bind(MarketStatisticsResponse(fiiDii = fiiDii))
        } else {
            marketStatisticsManager.bind(MarketStatisticsResponse())
        }
    }

    /**
     * Missing market statistics are replaced by an empty response rather than skipped, so the
     * manager is always updated. useExpGson is passed straight through and is set to true only by
     * onAdviceMarketData.
     */
    fun HomeData.applyHomeMarketStatistics(useExpGson: Boolean = false) {
        if (marketStatistics == null) {
            marketStatisticsManager.update(MarketStatisticsResponse(), useExpGson)
        } else {
            marketStatisticsManager.update(marketStatistics!!, useExpGson)
        }
    }

    /**
     * Does nothing when optionStrategies is null; otherwise binds it with homeEvents so the
     * section's events reach the shared bus.
     */
    fun HomeData.applyOptionStrategies() {
        if (optionStrategies == null) {
            return
        } else {
            optionStrategiesManager.bind(optionStrategies!!, homeEvents)
        }
    }

    /**
     * Partial update path: each non-null payload rebinds its manager, while null payloads leave
     * the current content in place. For hot stocks, option strategies and market statistics,
     * isRefresh chooses between updating or refreshing the bound content and a fresh bind.
     */
    fun HomeData.applyHomeDataUpdate() {
        recentSearches?.let { recentSearchManager.bind(it) }
        // Portfolio must be handled before portfolioDetails. The summary is stored here first, so
        // when both arrive in one payload the details card pairs with the new summary rather than
        // the previous one. A summary alone is bound with an empty PortfolioDetails().
        portfolio?.let {
            portfolioSummary = it
            myPortFolioManager.bind(PortfolioCard(it, PortfolioDetails()))
        }
        portfolioDetails?.let {
            myPortFolioManager.bind(PortfolioCard(portfolioSummary, it))
        }
        trendingBaskets?.let { trendingManager.bind(it) }
        moreProducts?.let { moreProductExplorerManager.bind(it) }
        iap?.let { iapManager.bind(it) }
        popularInvestments?.let { productManager.bind(it) }
        latestNews?.let { latestNewsManager.bind(it) }
        helpMeInvest?.let { helpmeinvestManager.bind(it) }
        mutualFunds?.let { mutualFundsManager.bind(it) }
        learnEarn?.let { learnEarnManager.bind(it) }
        odrPortal?.let { odrPortalManager.bind(it) }
        ipo?.let { ipoManager.bind(it) }
        guidance?.let { guidanceManager.bind(it) }
        // Resends subscriptions right away so the new index symbols stream; onHomeDataUpdate sends
        // the combined list again after all bindings.
        keyIndices?.let {
            keyIndicesManager.bind(it)
            refreshCombinedList()
        }
        optionStrategies?.let {
            if (isRefresh) {
                optionStrategiesManager.update(it)
            } else {
                optionStrategiesManager.bind(it, homeEvents)
            }
        }
        marketStatistics?.let {
            if (isRefresh) {
                marketStatisticsManager.refresh()
            } else {
                marketStatisticsManager.bind(it)
            }
        }
        hotStocks?.let {
            if (isRefresh) {
                hotStocksManager.update(it)
            } else {
                hotStocksManager.bind(it)
            }
        }
        banners1?.let { bannerManager1.bind(it, sellingBannerHelper.bannerConfig()) }
        banners2?.let { bannerManager2.bind(it, sellingBannerHelper.bannerConfig()) }
        // Research ideas are only refreshed here, and only when both they and isRefresh are
        // present. A non-refresh payload does not rebind them in this method.
        if (researchIdeas != null && isRefresh) {
            researchIdeasManager.refresh()
        }
    }

    /**
     * A null payload binds an empty ResearchIdeasData(), which replaces the current ideas rather
     * than keeping them.
     */
    fun HomeData.applyResearchIdeas() {
        if (researchIdeas == null) {
            researchIdeasManager.bind(ResearchIdeasData())
        } else {
            researchIdeasManager.bind(researchIdeas!!)
        }
    }

    /**
     * Errors are logged as "Home/Data" and shown. Successes go through applyHomeDataUpdate,
     * followed by one resend of the subscription list.
     */
    override fun onHomeDataUpdate(uiModel: UiState<HomeData>) {
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.log("home", "Home/Data", error)
            section.hideLoading()
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            uiModel.data.applyHomeDataUpdate()
            refreshCombinedList()
        }
    }

    override fun researchTabEvents(): Observable<HomeEvent.ResearchTab> =
        homeEvents.ofType(HomeEvent.ResearchTab::class.java)

    /**
     * Opens the key-indices editor as a bottom sheet, seeded with the given model, on the child
     * fragment manager under the "IndicesBottomSheet" tag.
     */
    override fun openEditKeyIndices(model: KeyIndicesData) {
        EditKeyIndicesBottomSheet
            .newInstance(model)
            .show(childFragmentManager, "IndicesBottomSheet")
    }

    /**
     * The icon lookup checks login state on every call, while the step list is chosen once when
     * the adapter is built. Guest icons come from coachMarkIcon and logged-in icons from
     * resolveSectionIcon; both return null for indexes they do not map.
     */
    override fun getIconAdapter(): IconAdapter {
        val iconLookup: (Int) -> CoachMarkIcon? = { index ->
            if (!userManager.isLoggedIn()) {
                coachMarkIcon(index)
            } else {
                resolveSectionIcon(index)
            }
        }
        return IconAdapter(
            iconLookup,
            if (!userManager.isLoggedIn()) CoachMarkSteps().guestSteps() else CoachMarkSteps().loggedInSteps()
        )
    }

    /**
     * Lazy-load page requests come from the helper's own stream, not from homeEvents.
     */
    override fun loadSectionsEvents(): Observable<HomeEvent.LoadSections> = lazyLoadHelper.loadEvents()

    /**
     * Returns the pair last stored by onChipSelected.
     */
    override fun selectedChip(): Pair<String, Int> = Pair(chipLabel, chipPosition)

    override fun chipEvents(): Observable<HomeEvent.ChipSelected> =
        homeEvents.ofType(HomeEvent.ChipSelected::class.java)

    override fun fiiDiiTabEvents(): Observable<HomeEvent.FiiDiiTab> =
        homeEvents.ofType(HomeEvent.FiiDiiTab::class.java)

    /**
     * The spinner follows isLoading for every state, so it stops on both success and error. A
     * success rebinds only hot stocks, research ideas, recent searches and market statistics, each
     * only when present, and then resends subscriptions.
     */
    override fun onRefreshData(uiModel: UiState<HomeData>) {
        binding.swipeRefresh.isRefreshing = uiModel.isLoading
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.log("home", "Home/Data", error)
            section.hideLoading()
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            model.hotStocks?.let { hotStocksManager.bind(it) }
            model.researchIdeas?.let { researchIdeasManager.bind(it) }
            model.recentSearches?.let { recentSearchManager.bind(it) }
            model.marketStatistics?.let { marketStatisticsManager.bind(it) }
            refreshCombinedList()
        }
    }

    override fun itemClickEvents(): Observable<HomeEvent.ItemClick> =
        homeEvents.ofType(HomeEvent.ItemClick::class.java)

    /**
     * Decodes a new bitmap from the fragment's resources on every call, so the fragment must be
     * attached.
     */
    fun decodeResourceBitmap(resId: Int): Bitmap = BitmapFactory.decodeResource(resources, resId)

    /**
     * Guest coach-mark icons by step index. Index 4 and anything above 9 have no icon and yield
     * null, and every icon is null until the list has a first child.
     */
    fun coachMarkIcon(position: Int): CoachMarkIcon? = when (position) {
        0 -> createIconIfVisible(R.drawable.revamp_wallet)
        1 -> createIconIfVisible(R.drawable.revamp_popularinvestment_options)
        2 -> createIconIfVisible(R.drawable.revamp_portfolio)
        3 -> createIconIfVisible(R.drawable.revampcoach_researchideas)
        5 -> createIconIfVisible(R.drawable.revamp_sctockideas)
        6 -> createIconIfVisible(R.drawable.revamp_iap)
        7 -> createIconIfVisible(R.drawable.revampcoach_freeoptions)
        8 -> createIconIfVisible(R.drawable.revamp_market_stat)
        9 -> createIconIfVisible(R.drawable.revamp_latest_news)
        else -> null
    }

    override fun navigationEvents(): Observable<HomeEvent.Navigation> =
        homeEvents.ofType(HomeEvent.Navigation::class.java)

    override fun hotStocksTabEvents(): Observable<HomeEvent.HotStocksTab> =
        homeEvents.ofType(HomeEvent.HotStocksTab::class.java)

    /**
     * The message is ignored; any subscription change just resends the combined symbol list.
     */
    override fun onSubscriptionChanged(message: String) {
        refreshCombinedList()
    }

    override fun watchlistEvents(): Observable<HomeEvent.Watchlist> =
        homeEvents.ofType(HomeEvent.Watchlist::class.java)

    override fun optionStrategiesTabEvents(): Observable<HomeEvent.OptionStrategiesTab> =
        homeEvents.ofType(HomeEvent.OptionStrategiesTab::class.java)

    override fun onHomeData(uiModel: UiState<HomeData>) {
        // lazyLoadHelper sees every state, including loading and error, before the handling below.
        lazyLoadHelper.onHomeData(uiModel)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.log("home", "Home/Data", error)
            section.hideLoading()
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            uiModel.data.populateSections()
            refreshCombinedList()
            // Observable.timer runs on a background scheduler, so observeOn moves the dialog onto
            // the main thread. The filter reads the toggle and isVisible when the 30 ms timer
            // fires, so a fragment hidden by then shows nothing.
            Observable.timer(30L, TimeUnit.MILLISECONDS)
                .filter { coachMarksToggle.isEnabled() && isVisible }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showCoachMarksIfFirstVisit() }
                .subscribe()
        }
    }

    /**
     * Logged-in coach-mark icons for steps 0 to 13; any other index yields null.
     */
    fun resolveSectionIcon(position: Int): CoachMarkIcon? = when (position) {
        0 -> createIconIfVisible(R.drawable.revamp_idea)
        1 -> createIconIfVisible(R.drawable.revamp_wallet)
        2 -> createIconIfVisible(R.drawable.revampcoach_hamburger)
        3 -> createIconIfVisible(R.drawable.revampcoach_edit)
        4 -> createIconIfVisible(R.drawable.revamp_scroll)
        5 -> createIconIfVisible(R.drawable.add_funds_revamp)
        6 -> createIconIfVisible(R.drawable.revamp_popularinvestment_options)
        7 -> createIconIfVisible(R.drawable.revampcoach_researchideas)
        8 -> createIconIfVisible(R.drawable.revamp_sctockideas)
        9 -> createIconIfVisible(R.drawable.revamp_learn)
        10 -> createIconIfVisible(R.drawable.revamp_invest)
        11 -> createIconIfVisible(R.drawable.revamp_mutual_funds)
        12 -> createIconIfVisible(R.drawable.revampcoach_guidance)
        13 -> createIconIfVisible(R.drawable.revamp_latest_news)
        else -> null
    }

    /**
     * Stores the chip so selectedChip can report it to the presenter later.
     */
    override fun onChipSelected(chipLabel: String, position: Int) {
        this.chipLabel = chipLabel
        chipPosition = position
    }

    /**
     * Each pull emits the section list for the user state at that moment, so signing in or a
     * changed "Top Gainer" value changes what the next pull asks for.
     */
    override fun swipeRefreshes(): Observable<List<HomeSection>> =
        binding.swipeRefresh.refreshes()
            .map { resolveSectionsForUser() }

    /**
     * Current model held by the key-indices manager, read by the presenter.
     */
    override fun currentKeyIndices(): KeyIndicesData = keyIndicesManager.currentModel()

    override fun fetchAdviceEvents(): Observable<HomeEvent.FetchAdvice> =
        homeEvents.ofType(HomeEvent.FetchAdvice::class.java)

    override fun onOptionStrategiesData(uiModel: UiState<HomeData>) {
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.log("home", "Home/Data", error)
            section.hideLoading()
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            uiModel.data.applyOptionStrategies()
            refreshCombinedList()
        }
    }

    /**
     * Maps a research tab label to a tab index: "Short Term" gives 2 and "Long Term" gives 3.
     * "All", "Intraday" and any other label give 1.
     */
    override fun researchTabIndex(tabName: String): Int = when (tabName) {
        "All" -> 1
        "Short Term" -> 2
        "Long Term" -> 3
        "Intraday" -> 1
        else -> 1
    }

    /**
     * Returns null while the RecyclerView has no laid-out child, so no coach-mark icon is built
     * before the list shows anything. Otherwise it wraps the decoded drawable.
     */
    fun createIconIfVisible(
        resId: Int
    ): CoachMarkIcon? {
        if (binding.recyclerView.getChildAt(0) == null) return null
        return CoachMarkIcon(
            decodeResourceBitmap(resId)
        )
    }

    /**
     * Unlike the HomeData handlers, a success here binds the FII/DII data without resending
     * subscriptions.
     */
    override fun onFiiDiiData(uiModel: UiState<MarketStatisticsResponse>) {
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.log("home", "Markets/FiiDii", error)
            section.hideLoading()
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            uiModel.data.applyFiiDiiMarkets()
        }
    }

    /**
     * Market statistics from the regular home source, with useExpGson left false;
     * onAdviceMarketData passes true for the same data shape.
     */
    override fun onMarketStatisticsData(uiModel: UiState<HomeData>) {
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.log("home", "Home/Data", error)
            section.hideLoading()
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            uiModel.data.applyHomeMarketStatistics()
            refreshCombinedList()
        }
    }

    /**
     * Hands the reset to the helper, which owns paging state.
     */
    override fun resetLazyLoad() {
        lazyLoadHelper.reset()
    }

    override fun marketMoversTabEvents(): Observable<HomeEvent.MarketMoversTab> =
        homeEvents.ofType(HomeEvent.MarketMoversTab::class.java)

    /**
     * Active only when the fragment is both resumed and visible.
     */
    override fun isActive(): Boolean = isResumed && isVisible

    /**
     * Search and profile always emit their action and consume the click. Fund transfer is consumed
     * only for unrestricted users: it opens the transfer when enabled and account activation
     * otherwise. A restricted user's click returns false, leaving it unhandled here, and other
     * items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var consumed = true
        when (item.itemId) {
            R.id.nav_search -> emitAction(homeEvents, HomeAction.OpenSearch)
            R.id.nav_profile -> emitAction(homeEvents, HomeAction.OpenProfile)
            R.id.nav_fund_transfer -> if (!userManager.isRestricted()) {
                if (userManager.isFundTransferEnabled()) {
                    emitAction(homeEvents, HomeAction.OpenFundTransfer)
                } else {
                    emitAction(homeEvents, HomeAction.OpenAccountActivation)
                }
            } else {
                consumed = false
            }
            else -> consumed = super.onOptionsItemSelected(item)
        }
        return consumed
    }

    /**
     * The adapter and presenter are detached before the superclass tears the view down.
     */
    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        presenter.detach()
        // Removing these keys clears the last call time, "NSE" and "Top Gainer". onStart then sees
        // no stored time, and resolveSectionsForUser falls back to its default for the next view.
        preferences.edit().remove("ApiCallTime").apply()
        preferences.edit().remove("NSE").apply()
        preferences.edit().remove("Top Gainer").apply()
        super.onDestroyView()
    }

    /**
     * Requests a stream reconnect for guests when the stored "ApiCallTime" is more than 60 minutes
     * old.
     */
    override fun onStart() {
        super.onStart()
        val nowMs = Calendar.getInstance().timeInMillis
        val lastCallTime = preferences.getLong("ApiCallTime", 0L)
        // Whole minutes by integer division. For example, a gap of 7,260,000 ms is 7,260 s, which
        // is 121 minutes and triggers a reconnect. With no stored time the value is 0, and exactly
        // 60 minutes does not trigger because the check is strictly greater.
        val minutesSinceCall = if (lastCallTime > 0L) ((nowMs - lastCallTime) / 1000) / 60 else 0L
        if (minutesSinceCall > 60L && !userManager.isLoggedIn()) {
            navEventSubject.onNext(StreamingCommand.Reconnect)
        }
    }

    /**
     * Order matters: the binding must exist before initManagers reads the RecyclerView, and the
     * managers must exist before loadHome starts the callbacks that bind into them. The stream
     * connect is requested after the list is wired.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setHasOptionsMenu(true)
        binding = FragmentHomeRevampBinding.bind(view)
        initManagers()
        presenter.loadHome()
        navEventSubject.onNext(StreamingCommand.Connect)
        // Stores 0 under "homeSection" each time the view is created.
        preferences.edit().putInt("homeSection", 0).apply()
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun refreshEvents(): Observable<HomeEvent.Refresh> =
        homeEvents.ofType(HomeEvent.Refresh::class.java)

    /**
     * If the banner helper reports a pending state when broadcasting stops, a reconnect is
     * requested and the state cleared, so one pending state yields a single reconnect. The
     * isInitialized check covers calls before injection.
     */
    override fun stopBroadcast() {
        super.stopBroadcast()
        if (this::sellingBannerHelper.isInitialized) {
            val helper = sellingBannerHelper
            if (helper.isPending()) {
                navEventSubject.onNext(StreamingCommand.Reconnect)
                helper.clearPending()
            }
        }
    }

    /**
     * Advice-sourced market statistics: errors are logged under "Advice", and successes are
     * applied with useExpGson = true.
     */
    override fun onAdviceMarketData(uiModel: UiState<HomeData>) {
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.log("Advice", "api/Advice", error)
            section.hideLoading()
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            uiModel.data.applyHomeMarketStatistics(useExpGson = true)
            refreshCombinedList()
        }
    }

    override fun onSections(uiModel: UiState<out List<HomeSection>>) {
        // Loading state reaches the section for every result, not only on success.
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.log("home", "Home/Sections", error)
            section.hideLoading()
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            // Guests get the list replaced, while logged-in users keep sections from earlier
            // results and append to them. lazyLoadHelper receives only this result's sections
            // together with the banner config.
            if (!userManager.isLoggedIn()) {
                sections.clear()
            }
            sections.addAll(model)
            lazyLoadHelper
                .setSections(model, sellingBannerHelper.bannerConfig())
        }
    }

    override fun marketMoversRequest(tabName: String, page: Int): MarketMoversRequest {
        // An unknown tab name leaves the request unset and fails on return
        lateinit var req: MarketMoversRequest
        // Maps the display tab label to a request code and keeps the page; for example, "Top
        // Gainers" with page 3 gives MarketMoversRequest("Gainers", 3).
        when (tabName) {
            "Most Active Value" -> req = MarketMoversRequest("ActiveByValue", page)
            "Only Buyers" -> req = MarketMoversRequest("OnlyBuyers", page)
            "Bulk Deals" -> req = MarketMoversRequest("BulkDeal", page)
            "52 Week Low" -> req = MarketMoversRequest("YearLow", page)
            "Top Gainers" -> req = MarketMoversRequest("Gainers", page)
            "Top Losers" -> req = MarketMoversRequest("Losers", page)
            "Most Active Volume" -> req = MarketMoversRequest("ActiveByVolume", page)
            "52 Week High" -> req = MarketMoversRequest("YearHigh", page)
            "Block Deals" -> req = MarketMoversRequest("BlockDeal", page)
            "Only Sellers" -> req = MarketMoversRequest("OnlySellers", page)
        }
        return req
    }

    override fun keyIndicesChangedEvents(): Observable<HomeEvent.KeyIndicesChanged> =
        homeEvents.ofType(HomeEvent.KeyIndicesChanged::class.java)

    /**
     * Creates every manager around the shared homeEvents subject, then builds the single section
     * and the two-span grid. It wires the RecyclerView and lazy loading and subscribes to streamed
     * batches. binding must already be set, and requireContext throws if the fragment is detached.
     */
    fun initManagers() {
        val localCtx = requireContext()

        myPortFolioManager = MyPortfolioManager(homeEvents)
        latestNewsManager = LatestNewsManager(homeEvents)
        learnEarnManager = LearnEarnManager(homeEvents)
        odrPortalManager = OdrPortalManager(homeEvents)
        iapManager = IapManager(homeEvents)
        ipoManager = IpoManager(homeEvents)
        bannerManager1 = PrimaryBannerManager(homeEvents, "HomeBanner1")
        bannerManager2 = SecondaryBannerManager(homeEvents, "HomeBanner2")
        moreProductExplorerManager = MoreProductExplorerManager(homeEvents)
        trendingManager = TrendingManager(homeEvents)
        productManager = ProductManager(homeEvents)
        mutualFundsManager = MutualFundsManager(homeEvents)
        helpmeinvestManager = HelpMeInvestManager(homeEvents)
        guidanceManager = GuidanceManager(homeEvents)
        // Receives scrollAction, whose body checks that this field is initialized, since the
        // constructor runs before the assignment completes.
        marketStatisticsManager = MarketStatisticsManager(
            homeEvents,
            homeUiMapper,
            localCtx,
            preferences,
            scrollAction,
            cleverTapLogger
        )

        // isPMSPOSUser is passed as it stands and is null when the user or details are missing,
        // because of the safe calls.
        optionStrategiesManager = OptionStrategiesManager(
            homeEvents,
            userManager.user?.details?.isPMSPOSUser
        )

        researchIdeasManager = ResearchIdeasManager(homeEvents, homeUiMapper, localCtx)
        hotStocksManager = HotStocksManager(homeEvents, homeUiMapper)
        recentSearchManager = RecentSearchManager(homeEvents, homeUiMapper, localCtx)
        fundTransferManager = FundTransferManager(homeEvents)
        keyIndicesManager = KeyIndicesManager(
            homeUiMapper,
            homeEvents,
            localCtx
        )

        section = ContentSection(clickListener)
        section.setActionSubject(navEventSubject)

        // spanCount is set to 2 before the layout manager is built, since the GridLayoutManager
        // takes its span count from the adapter and uses the adapter's lookup for per-item widths.
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
            spanCount = 2
        }

        gridLayoutManager = GridLayoutManager(
            localCtx,
            groupAdapter.spanCount
        ).apply {
            spanSizeLookup = groupAdapter.spanSizeLookup
        }

        // The helper shares this layout manager and adapter, so the pages it loads land in this
        // grid; its scroll listener is attached below.
        lazyLoadHelper = LazyLoadHelper(
            true,
            gridLayoutManager,
            groupAdapter,
            preferences,
            localCtx
        )

        // Turning off change animations skips the cross-fade when an item is rebound in place. An
        // animator that is not a SimpleItemAnimator is left as it is.
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = groupAdapter
            layoutManager = gridLayoutManager
            addOnScrollListener(lazyLoadHelper.scrollListener())
            // Margin from the home UI module's medium dimension, truncated to whole pixels and
            // applied by MarginDecoration.
            val itemMargin = resources
                .getDimension(com.calrirex.mobile.home_ui.R.dimen.margin_medium)
                .toInt()
            addItemDecoration(MarginDecoration(itemMargin))
        }

        // Each batch from getDataWithTimeout goes to applyBufferedResponses, and the subscription
        // is kept in disposables.
        disposables.add(
            getDataWithTimeout(1000L, TimeUnit.MILLISECONDS)
                .subscribe { applyBufferedResponses(it) }
        )
    }

    /**
     * Builds groups for the page lazyLoadHelper is currently on. For each listed section with a
     * non-null payload whose key is not yet in groupsByKey, the bound manager is recorded and
     * appended to the section. Screen order therefore follows page order, and a replayed page adds
     * nothing twice; missing payloads and unlisted section types are skipped.
     */
    fun HomeData.populateSections() {
        // Requires sectionPages() to be non-null and currentPage() to index an existing page,
        // since the !! and the list lookup throw otherwise.
        for (homeSection in lazyLoadHelper.sectionPages()!![lazyLoadHelper.currentPage()]) {
            when (homeSection) {
                HomeSection.KeyIndices -> keyIndices?.let { indicesRes ->
                    if (!groupsByKey.containsKey("keyIndices")) {
                        val manager =
                            keyIndicesManager
                                .bind(indicesRes)

                        groupsByKey["keyIndices"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                    // Runs on every pass that has key-indices data, even when the group already
                    // exists, so those symbols are resubscribed each time.
                    refreshCombinedList()
                }

                HomeSection.Banner1 -> banners1?.let { bannerDataList ->
                    if (!groupsByKey.containsKey("banner1")) {
                        val manager =
                            bannerManager1
                                .bind(bannerDataList, sellingBannerHelper.bannerConfig())

                        groupsByKey["banner1"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                HomeSection.Banner2 -> banners2?.let { bannerDataList ->
                    if (!groupsByKey.containsKey("banner2")) {
                        val manager =
                            bannerManager2
                                .bind(bannerDataList, sellingBannerHelper.bannerConfig())

                        groupsByKey["banner2"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                HomeSection.ResearchIdeas -> researchIdeas?.let { researchData ->
                    if (!groupsByKey.containsKey("researchIdeas")) {
                        val manager =
                            researchIdeasManager
                                .bind(researchData)

                        groupsByKey["researchIdeas"] = manager
                        section.add(manager)
                        groups.add(manager)
                    }
                }

                HomeSection.HotStocks -> hotStocks?.let { hotStocksData ->
                    if (!groupsByKey.containsKey("hotStocks")) {
                        val manager =
                            hotStocksManager
                                .bind(hotStocksData)

                        groupsByKey["hotStocks"] = manager
                        section.add(manager)
                        groups.add(manager)
                    }
                }

                HomeSection.Ipo -> ipo?.let { ipoResponse ->
                    if (!groupsByKey.containsKey("ipo")) {
                        val manager =
                            ipoManager
                                .bind(ipoResponse)

                        groupsByKey["ipo"] = manager
                        section.add(manager)
                        groups.add(manager)
                    }
                }

                HomeSection.RecentSearches -> recentSearches?.let { searches ->
                    if (!groupsByKey.containsKey("recentSearches")) {
                        val manager =
                            recentSearchManager
                                .bind(searches)

                        groupsByKey["recentSearches"] = manager
                        section.add(manager)
                        groups.add(manager)
                    }
                }

                HomeSection.LearnEarn -> learnEarn?.let { learnData ->
                    if (!groupsByKey.containsKey("learnEarn")) {
                        val manager =
                            learnEarnManager
                                .bind(learnData)

                        groupsByKey["learnEarn"] = manager
                        section.add(manager)
                        groups.add(manager)
                    }
                }

                HomeSection.OdrPortal -> odrPortal?.let { odrPortalResponse ->
                    if (!groupsByKey.containsKey("odrPortal")) {
                        val manager =
                            odrPortalManager
                                .bind(odrPortalResponse)

                        groupsByKey["odrPortal"] = manager
                        section.add(manager)
                        groups.add(manager)
                    }
                }

                // The summary is stored even though the card is bound with empty details, so a
                // PortfolioDetails entry later on the page can pair with it.
                HomeSection.Portfolio -> portfolio?.let { portData ->
                    if (!groupsByKey.containsKey("portfolio")) {
                        portfolioSummary = portData
                        val manager =
                            myPortFolioManager
                                .bind(
                                    PortfolioCard(
                                        portData,
                                        PortfolioDetails()
                                    )
                                )

                        groupsByKey["portfolio"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                // No key guard here: each pass rebinds the portfolio manager with the stored
                // summary and these details, adding no group. If no summary arrived earlier, the
                // default PortfolioSummary() is used.
                HomeSection.PortfolioDetails -> portfolioDetails?.let { responseList ->
                    myPortFolioManager
                        .bind(
                            PortfolioCard(
                                portfolioSummary,
                                responseList
                            )
                        )
                }

                HomeSection.LatestNews -> latestNews?.let { newsData ->
                    if (!groupsByKey.containsKey("latestNews")) {
                        val manager =
                            latestNewsManager
                                .bind(newsData)

                        groupsByKey["latestNews"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                HomeSection.TrendingBaskets -> trendingBaskets?.let { trendingResponse ->
                    if (!groupsByKey.containsKey("trendingBaskets")) {
                        val manager =
                            trendingManager
                                .bind(trendingResponse)
                        groupsByKey["trendingBaskets"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                HomeSection.MoreProductExplorer -> moreProducts?.let { moreProductExplorerResponse ->
                    if (!groupsByKey.containsKey("moreProductExplorer")) {
                        val manager =
                            moreProductExplorerManager
                                .bind(moreProductExplorerResponse)
                        groupsByKey["moreProductExplorer"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                HomeSection.Iap -> iap?.let { iapResponse ->
                    if (!groupsByKey.containsKey("iap")) {
                        val manager =
                            iapManager
                                .bind(iapResponse)
                        groupsByKey["iap"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                HomeSection.PopularInvestment -> popularInvestments?.let { popularInvestmentData ->
                    if (!groupsByKey.containsKey("popularinvestment")) {
                        val manager =
                            productManager
                                .bind(popularInvestmentData)
                        groupsByKey["popularinvestment"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                HomeSection.MutualFunds -> mutualFunds?.let { mutualFundsResponse ->
                    if (!groupsByKey.containsKey("mutualFunds")) {
                        val manager =
                            mutualFundsManager
                                .bind(mutualFundsResponse)
                        groupsByKey["mutualFunds"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                HomeSection.HelpMeInvest -> helpMeInvest?.let { helpmeinvestData ->
                    if (!groupsByKey.containsKey("helpmeinvest")) {
                        val manager =
                            helpmeinvestManager
                                .bind(helpmeinvestData)
                        groupsByKey["helpmeinvest"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                HomeSection.Guidance -> guidance?.let { guidanceData ->
                    if (!groupsByKey.containsKey("guidance")) {
                        val manager =
                            guidanceManager
                                .bind(guidanceData)
                        groupsByKey["guidance"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                HomeSection.FundTransfer -> fundTransfer?.let { fundData ->
                    if (!groupsByKey.containsKey("fundTransfer")) {
                        val manager =
                            fundTransferManager
                                .bind(fundData)
                        groupsByKey["fundTransfer"] = manager
                        section.add(manager)
                        groups.add(manager)
                    }
                }

                // Option strategies are bound with homeEvents, like the other sections, so their
                // tab events reach the shared bus.
                HomeSection.OptionStrategies -> optionStrategies?.let {
                    if (!groupsByKey.containsKey("optionStrategies")) {
                        val manager =
                            optionStrategiesManager
                                .bind(it, homeEvents)
                        groupsByKey["optionStrategies"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                HomeSection.MarketStatistics -> marketStatistics?.let { statistics ->
                    if (!groupsByKey.containsKey("marketStatistics")) {
                        val manager =
                            marketStatisticsManager
                                .bind(statistics)
                        groupsByKey["marketStatistics"] = manager
                        groups.add(manager)
                        section.add(manager)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Collects the subscription symbols of the five streaming managers and drops repeats by
     * equals, so a symbol shown in two sections is requested once, then sends the list. It is
     * called after each data change so the stream follows what is bound.
     */
    fun refreshCombinedList() {
        val allItems = ArrayList<BroadcastRequest>()
        allItems.addAll(keyIndicesManager.subscriptionSymbols())
        allItems.addAll(researchIdeasManager.subscriptionSymbols())
        allItems.addAll(recentSearchManager.subscriptionSymbols())
        allItems.addAll(marketStatisticsManager.subscriptionSymbols())
        allItems.addAll(hotStocksManager.subscriptionSymbols())
        sendRequests(allItems.distinct())
    }

    /**
     * The flag defaults to true, so the first call shows the dialog under the "Home" tag and
     * stores false. Later calls do nothing until the key is cleared.
     */
    fun showCoachMarksIfFirstVisit() {
        if (preferences.getBoolean("homeCoachMarks", true)) {
            RevampCoachMarkDialogFragment().show(childFragmentManager, "Home")
            preferences.edit().putBoolean("homeCoachMarks", false).apply()
        }
    }

    companion object
}
