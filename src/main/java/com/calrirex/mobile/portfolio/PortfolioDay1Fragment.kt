/*
 * Shows a portfolio screen as one vertical list whose sections are built by per-section manager
 * objects into a single Groupie adapter. onViewCreated binds the layout, creates the managers in
 * initComponents, subscribes to streamed responses and then starts the presenter. The presenter's
 * UiState arrives in onUiModelChanged; a success rebuilds every section through renderPortfolio,
 * sends news stream requests and, after a short timer, may open the coach-marks dialog. Every
 * manager except the selling-banner one pushes clicks into the shared uiEventSubject, and the
 * observe methods expose typed slices of it through ofType. SharedPreferences hold the last fetch
 * time read in onStart and the one-time coach-marks flag.
 */
package com.calrirex.mobile.portfolio

import user.UserManager
import ads.AdsUiEvent
import ads.SellingBannerHelper
import analytics.AnalyticsEvents
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import article.NewsArticle
import assetsection.AssetManager
import bannersection.BannerManager
import bondsection.BondManager
import coachmarks.CoachMarksToggle
import coachmarks.HomeSectionItem
import coachmarks.IndicesListener
import coachmarks.PageDescriptor
import com.calrirex.mobile.coreui.coachmark.CoachMarkPage as PagerAdapter
import com.calrirex.mobile.coreui.coachmark.CoachMarksDialogFragment
import com.calrirex.mobile.coreui.streamingui.NewStreamingBaseFragment
import com.calrirex.mobile.portfolio.sortfilter.portfolio.PortfolioFilterFragment
import databinding.FragmentPmsDetailBinding
import edumosection.EduMoManager
import eventsection.EventsManager
import insightsection.InsightManager
import insurancesection.InsuranceManager
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.ofType
import sections.ListSection
import logging.ErrorLogger
import mapper.EquityUiMapper
import banner.SellingBanner
import user.User
import user.UserDetails
import newssection.NewsManager
import nonpoasection.NonPoaManager
import portfoliodata.PortfolioData
import presentation.PortfolioPresenter
import presentation.PortfolioUiEvent
import presentation.PortfolioView
import profitlosssection.ProfitLossManager
import restructuresection.RestructurePortfolioManager
import sellingbannersection.SellingBannerManager
import uistate.UiState
import streaming.CommodityResponse
import summarysection.SummaryManager
import util.ItemViewFactory
import decoration.MarginDecoration
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PortfolioDay1Fragment :
    NewStreamingBaseFragment(),
    IndicesListener,
    PortfolioView {
    lateinit var eduMoManager: EduMoManager

    lateinit var insightManager: InsightManager

    @Inject
    lateinit var presenter: PortfolioPresenter

    lateinit var insuranceManager: InsuranceManager

    @Inject
    lateinit var userManager: UserManager

    lateinit var assetManager: AssetManager

    @Inject
    lateinit var preferences: SharedPreferences

    lateinit var summaryManager: SummaryManager

    lateinit var newsManager: NewsManager

    lateinit var eventsManager: EventsManager

    lateinit var bannerManager: BannerManager

    lateinit var bondManager: BondManager

    lateinit var restructurePortfolio: RestructurePortfolioManager

    lateinit var sellingBannerManager: SellingBannerManager

    lateinit var profitLossManager: ProfitLossManager

    lateinit var nonPoaManager: NonPoaManager

    @Inject
    lateinit var equityUiMapper: EquityUiMapper

    @Inject
    lateinit var coachMarksToggle: CoachMarksToggle

    @Inject
    lateinit var errorLogger: ErrorLogger

    /**
     * These three are assigned in onViewCreated and initComponents and are re-created each time a
     * view is built.
     */
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var binding: FragmentPmsDetailBinding
    /**
     * Set only when a SuccessState arrives, so it stays unset while loading or after an error.
     */
    private lateinit var portfolioData: PortfolioData
    /**
     * The loading and error section; renderPortfolio re-adds it first each time, so it always sits
     * at adapter position 0.
     */
    lateinit var section: ListSection

    /**
     * Shared sink handed to most managers; as a PublishSubject it delivers only events emitted
     * after a subscriber attaches, so early clicks reach no one.
     */
    val uiEventSubject: PublishSubject<PortfolioUiEvent> = PublishSubject.create()
    /**
     * Fed only by SellingBannerManager and split by observeAdsClicks and observeAdsViews.
     */
    private val adsUiEvents: PublishSubject<AdsUiEvent> = PublishSubject.create()

    override fun observeAdsClicks(): Observable<AdsUiEvent.BannerClicked> = adsUiEvents.ofType()

    override fun observeAdsViews(): Observable<AdsUiEvent.Viewed> = adsUiEvents.ofType()

    override fun getLayoutId(): Int
        = R.layout.fragment_pms_detail

    /**
     * Picks the refresh menu when either user flag is true; a missing user or missing details
     * counts as false and gives the notification menu.
     */
    override fun getMenuResId(): Int
        {
            val user: User? = userManager.getUser()
            val userDetails: UserDetails? = user?.details
            val isRefreshData: Boolean = userDetails?.refreshData ?: false
            val shouldRefreshPortfolio: Boolean = userDetails?.refreshPortfolio ?: false
            return getMenuResource(isRefreshData || shouldRefreshPortfolio)
        }

    override fun getPageTitle(): String
        = "portfolio_day1"

    override fun observeAssetClicks(): Observable<PortfolioUiEvent.AssetClicked> = uiEventSubject.ofType()

    override fun observeInsightClicks(): Observable<PortfolioUiEvent.InsightClicked> = uiEventSubject.ofType()

    override fun observeSummaryAddHoldingsClicks(): Observable<PortfolioUiEvent.SummaryAddHoldingsClicked> = uiEventSubject.ofType()

    override fun observeNonPoaClicks(): Observable<PortfolioUiEvent.NonPoaClicked> =
        uiEventSubject.ofType()

    override fun observeRestructureClicks(): Observable<PortfolioUiEvent.RestructureClicked> =
        uiEventSubject.ofType()

    /**
     * A true "refreshpage" argument emits ScreenLoaded before the base class reads the rest of the
     * bundle.
     */
    override fun readArguments(data: Bundle) {
        if (data.getBoolean("refreshpage", false)) {
            analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        }
        super.readArguments(data)
    }

    /**
     * Built again on every read, and the page positions are looked up in the adapter at that
     * moment, so the summary and asset headers must already be added. Page numbers 0 and 1 match
     * the branches in createCard.
     */
    override val pages: PagerAdapter get() {
        return PagerAdapter(
            { position: Int -> createCard(position) },
            listOf(
                PageDescriptor(
                    0,
                    "MONITOR YOUR PORTFOLIO IN A SINGLE SCREEN",
                    groupAdapter.getAdapterPosition(summaryManager.headerGroup()),
                ),
                PageDescriptor(
                    1,
                    "GET YOUR ASSET-WISE PORTFOLIO DETAILS",
                    groupAdapter.getAdapterPosition(assetManager.headerGroup()),
                ),
            ),
        )
    }

    /**
     * Builds the coach-mark card for a page: 0 targets the summary section, 1 the asset section,
     * and any other number gives null. Each card takes its header's adapter position and the
     * measured content group and passes them, with the root view and top offset, to
     * buildCoachMark.
     */
    fun createCard(fragmentPosition: Int): HomeSectionItem? {
        val context = requireContext()
        val topOffset = ItemViewFactory.topOffset(context)
        return when (fragmentPosition) {
            0 -> {
                val headerGroup = groupAdapter.getAdapterPosition(summaryManager.headerGroup())
                val metricsGroup = ItemViewFactory.measureGroup(groupAdapter, summaryManager.contentGroup())
                ItemViewFactory.buildCoachMark(
                    gridLayoutManager,
                    headerGroup,
                    metricsGroup,
                    coachMarksHelper.rootView(),
                    topOffset,
                )
            }

            1 -> {
                val headerGroup = groupAdapter.getAdapterPosition(assetManager.headerGroup())
                val metricsGroup = ItemViewFactory.measureGroup(groupAdapter, assetManager.contentGroup())
                ItemViewFactory.buildCoachMark(
                    gridLayoutManager,
                    headerGroup,
                    metricsGroup,
                    coachMarksHelper.rootView(),
                    topOffset,
                )
            }

            else -> null
        }
    }

    override fun observeBannerClicks(): Observable<PortfolioUiEvent.BannerClicked> =
        uiEventSubject.ofType()

    override fun observeBondClicks(): Observable<PortfolioUiEvent.BondClicked> = uiEventSubject.ofType()

    override fun observeNewsClicks(): Observable<PortfolioUiEvent.NewsClicked> =
        uiEventSubject.ofType()

    override fun observeEventsSeeAllClicks(): Observable<PortfolioUiEvent.EventsSeeAllClicked> = uiEventSubject.ofType()

    override fun observeInsuranceClicks(): Observable<PortfolioUiEvent.InsuranceClicked> = uiEventSubject.ofType()

    override fun observeNotificationClicks(): Observable<PortfolioUiEvent.NotificationClicked> = uiEventSubject.ofType()

    override fun observeProfileClicks(): Observable<PortfolioUiEvent.ProfileClicked> = uiEventSubject.ofType()
    override fun observeLessonClicks(): Observable<PortfolioUiEvent.LessonClicked> = uiEventSubject.ofType()

    override fun observeProfitLossReportClicks(): Observable<PortfolioUiEvent.ProfitLossReportClicked> = uiEventSubject.ofType()
    override fun observeRefreshClicks(): Observable<PortfolioUiEvent.RefreshClicked> = uiEventSubject.ofType()

    override fun observeAssetsAddHoldingsClicks(): Observable<PortfolioUiEvent.AssetsAddHoldingsClicked> = uiEventSubject.ofType()

    override fun observeEventClicks(): Observable<PortfolioUiEvent.EventClicked> = uiEventSubject.ofType()

    override fun observeFilterChanges(): Observable<PortfolioUiEvent.FilterChanged> = uiEventSubject.ofType()
    override fun observeNewsSearchClicks(): Observable<PortfolioUiEvent.NewsSearchClicked> = uiEventSubject.ofType()

    /**
     * Reflects the loading flag that onUiModelChanged copies from each UiState.
     */
    override fun hasPendingSection(): Boolean {
        return section.isLoading()
    }

    override fun scrollTo(index: Int, position: Int) {
        // Index 2 returns the list to the top; other indices scroll the given position into view
        if (index == 2) {
            binding.rv.scrollToPosition(0)
        } else {
            // An offset of 0 aligns the chosen item with the top edge of the list.
            gridLayoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * The injected helper may not be set yet when this runs, hence the isInitialized guard.
     * ScreenUnloaded is emitted only when the helper reports a refresh is needed, and the helper
     * is then marked refreshed.
     */
    override fun stopBroadcast() {
        super.stopBroadcast()
        if (!::sellingBannerHelper.isInitialized) {
            return
        }
        if (!sellingBannerHelper.needsRefresh()) {
            return
        }
        analyticsEvents.onNext(AnalyticsEvents.ScreenUnloaded)
        sellingBannerHelper.markRefreshed()
    }

    @Inject
    lateinit var sellingBannerHelper: SellingBannerHelper

    /**
     * Emits ScreenLoaded only if more than 30 whole minutes have passed since the stored fetch
     * time. Example: stored 10:00, now 10:45 gives 2,700,000 ms, 2,700,000 / 1000 / 60 = 45, so it
     * fires. Integer division truncates, so 30 min 59 s gives 30 and does not fire; a missing key
     * reads as 0 and gives 0, as does a clock set back past the stored time.
     */
    override fun onStart() {
        super.onStart()

        // Get current session time
        val currentSessionTime: Calendar = Calendar.getInstance()
        val currentMillis: Long = currentSessionTime.getTimeInMillis()

        // Retrieve last fetch time
        val lastPortfolioApiCallTime: Long =
            preferences.getLong("PortfolioApiCallTime", 0L)

        // Minutes elapsed since the last fetch
        val absoluteTimeDiffInMinutes: Long = if (lastPortfolioApiCallTime > 0) {
            val timeDifferenceMillis = currentMillis - lastPortfolioApiCallTime
            val timeDifferenceMinutes: Long = timeDifferenceMillis / 1000 / 60
            timeDifferenceMinutes
        } else {
            0L
        }

        // If the difference is more than 30 minutes, refresh data
        if (absoluteTimeDiffInMinutes > 30) {
            analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        }
    }

    /**
     * The presenter is stopped before the adapter is detached; removing the stored time means the
     * next onStart reads 0 and does not emit, leaving that to onViewCreated.
     */
    override fun onDestroyView() {
        presenter.stop()
        binding.rv.adapter = null
        // Clear the stored last fetch time
        preferences.edit().remove("PortfolioApiCallTime").apply()
        super.onDestroyView()
    }

    /**
     * binding must be set before initComponents uses binding.rv, and initComponents runs before
     * presenter.start so section and groupAdapter exist when the first UiState arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPmsDetailBinding.bind(view)
        setTitleRes(R.string.pf_app_title_portfolio)
        setHasOptionsMenu(true)
        initComponents()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Filter opens the bottom sheet and consumes the tap; notification emits its event and still
     * defers to the base class; profile emits and consumes; anything else goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_filter -> {
                val sortFilterBottomSheetFragment = PortfolioFilterFragment()
                sortFilterBottomSheetFragment.show(childFragmentManager, "SortFilterBottomSheet")
                return true
            }

            R.id.nav_notification -> {
                uiEventSubject.onNext(PortfolioUiEvent.NotificationClicked)
                return super.onOptionsItemSelected(item)
            }

            R.id.nav_profile -> {
                uiEventSubject.onNext(PortfolioUiEvent.ProfileClicked)
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        return true
    }

    fun initComponents() {
        // The section is bound to analyticsEvents so it can report through the same stream as the
        // fragment.
        section = ListSection {}.apply { bindEvents(analyticsEvents) }

        summaryManager = SummaryManager(uiEventSubject, userManager.isRetailEnabled())
        nonPoaManager = NonPoaManager(uiEventSubject)
        assetManager = AssetManager(uiEventSubject)
        sellingBannerManager = SellingBannerManager(adsUiEvents)
        restructurePortfolio = RestructurePortfolioManager(uiEventSubject)
        profitLossManager = ProfitLossManager(uiEventSubject)
        insuranceManager = InsuranceManager(uiEventSubject)
        insightManager = InsightManager(uiEventSubject)
        bannerManager = BannerManager(uiEventSubject)
        eduMoManager = EduMoManager(uiEventSubject)
        bondManager = BondManager(uiEventSubject)
        newsManager = NewsManager(equityUiMapper, uiEventSubject)
        eventsManager = EventsManager(uiEventSubject)

        // The adapter starts with only the loading section; a span count of 1 makes every item
        // fill a full row.
        groupAdapter =
            GroupAdapter<GroupieViewHolder>()
                .apply {
                    add(section)
                    setSpanCount(1)
                    // Every item click is handed to these four managers in this order; the other
                    // managers get no clicks from this listener.
                    setOnItemClickListener { item, view ->
                        assetManager.onItemClick(item, view)
                        eventsManager.onItemClick(item, view)
                        bannerManager.onItemClick(item, view)
                        insuranceManager.onItemClick(item, view)
                    }
                }

        // Created after the adapter is configured because it reads the adapter's span count and
        // span lookup.
        gridLayoutManager =
            GridLayoutManager(requireContext(), groupAdapter.getSpanCount()).apply {
                spanSizeLookup = groupAdapter.getSpanSizeLookup()
            }
        binding.rv.apply {
            layoutManager = gridLayoutManager
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            addItemDecoration(
                MarginDecoration(
                    resources.getDimension(R.dimen.margin_medium).toInt(),
                ),
            )
        }
        // Responses from getDataWithTimeout are forwarded to addResponses; keeping the
        // subscription in disposables ties it to their lifetime.
        val subscription =
            getDataWithTimeout(1000, TimeUnit.MILLISECONDS)
                .subscribe { responses ->
                    addResponses(responses)
                }
        disposables.add(subscription)
    }

    /**
     * Sends one request per article the news manager currently holds; with no articles an empty
     * list is sent.
     */
    fun populateNews() {
        val news = ArrayList<NewsArticle>()
        news.addAll(newsManager.articles())
        sendRequests(news.map { it.request() })
    }

    /**
     * The flag defaults to true, so the dialog shows on the first success and is then switched off
     * for good.
     */
    fun showCoachMarksIfNeeded() {
        if (preferences.getBoolean("portfolioCoachMarks", true)) {
            val dialog = CoachMarksDialogFragment()
            dialog.show(childFragmentManager, "Portfolio")

            // Mark as shown so it doesn't appear again
            preferences.edit().putBoolean("portfolioCoachMarks", false).apply()
        }
    }

    /**
     * The loading flag is applied for every state. An error is logged and shown in the section; a
     * success stores the data, rebuilds the list, requests news and schedules the coach-marks
     * check. The filter runs on the timer's thread after 30 ms; only the dialog is shown on the
     * main thread, and only while the toggle is on and the fragment is visible.
     */
    override fun onUiModelChanged(uiModel: UiState<PortfolioData>) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val exception = uiModel.error
            errorLogger.logError("portfolio", "Portfolio/GetPortfolio", exception)
            section.showError(exception)
        }
        if (uiModel is UiState.SuccessState) {
            portfolioData = uiModel.data
            portfolioData.renderPortfolio()
            populateNews()
            Observable
                .timer(30, TimeUnit.MILLISECONDS)
                .filter {
                    coachMarksToggle.isEnabled() && this.isVisible
                }.observeOn(AndroidSchedulers.mainThread())
                .doOnNext { this.showCoachMarksIfNeeded() }
                .subscribe()
        }
    }

    /**
     * Rebuilds the list from scratch, reading the data's properties directly as a PortfolioData
     * extension. Sections are added in a fixed order: summary, non-POA, assets, selling banner,
     * restructure, profit/loss, insurance, bonds, insights, banners, news, events, lessons.
     */
    fun PortfolioData.renderPortfolio() {

        // Clear all existing sections from the adapter.
        groupAdapter.clear()
        section.clearState()
        groupAdapter.add(section)

        // Most recent update time among the assets
        val lastTimestamp =
            assets
                ?.takeIf { data -> data.isNotEmpty() }
                ?.maxByOrNull { it.updatedAt }
                ?.updatedAt

        var success = summary

        if (success != null) {
            var itemSummary = summaryManager.createSection(success, lastTimestamp)
            groupAdapter.add(itemSummary)
        }

        // Added unconditionally, unlike the sections around it.
        var itemNonPoa = nonPoaManager.createSection(nonPoa)
        groupAdapter.add(itemNonPoa)

        assets?.takeIf { data -> data.isNotEmpty() }?.let {
            var itemAsset = assetManager.createSection(it)
            groupAdapter.add(itemAsset)
        }

        // updateBanner runs before createSection so the manager holds the banner that
        // onSellingBannerReceived later replaces.
        if (sellingBannerHelper.isEnabled()) {
            val sellingBanner = sellingBannerHelper.bannerFor("portfolio")
            sellingBanner?.let {
                sellingBannerManager.updateBanner(it)
                val itemSellingBanner = sellingBannerManager.createSection(it)
                groupAdapter.add(itemSellingBanner)
            }
        }

        // Shown only for a non-null but empty insights list, so it and the insights section below
        // never both appear, and null insights shows neither.
        insights
            ?.takeIf { data -> data.isEmpty() }
            ?.let {
                groupAdapter.add(restructurePortfolio.createSection())
            }

        profitLoss
            ?.let {
                var itemProfitLoss = profitLossManager.createSection(it)
                groupAdapter.add(itemProfitLoss)
            }

        insurances
            ?.let {
                var itemInsurance = insuranceManager.createSection(it)
                groupAdapter.add(itemInsurance)
            }

        bonds
            ?.takeIf { data -> data.isNotEmpty() }
            ?.let {
                var itemAsset = bondManager.createSection(it)
                groupAdapter.add(itemAsset)
            }

        insights
            ?.takeIf { data -> data.isNotEmpty() }
            ?.let {
                var itemInsights = insightManager.createSection(it)
                groupAdapter.add(itemInsights)
            }

        banners
            ?.takeIf { data -> data.isNotEmpty() }
            ?.let {
                var itemAsset = bannerManager.createSection(it)
                groupAdapter.add(itemAsset)
            }

        articles
            ?.takeIf { data -> data.isNotEmpty() }
            ?.let {
                var itemNews = newsManager.createSection(it)
                groupAdapter.add(itemNews)
            }

        events
            ?.takeIf { data -> data.isNotEmpty() }
            ?.let {
                var itemEvent = eventsManager.createSection(it)
                groupAdapter.add(itemEvent)
            }

        eduMo
            ?.takeIf { data -> data.isNotEmpty() }
            ?.let {
                var itemAsset = eduMoManager.createSection(it)
                groupAdapter.add(itemAsset)
            }
    }

    /**
     * Every response is passed to the news manager in order; an empty list returns early.
     */
    fun addResponses(responses: List<CommodityResponse>) {
        if (responses.isEmpty()) {
            return
        }
        for (event in responses) {
            newsManager.onStreamResponse(event)
        }
    }

    /**
     * updateBanner returns the banner group, whose adapter position is then notified so only that
     * row redraws.
     */
    override fun onSellingBannerReceived(sellingBanner: SellingBanner) {
        groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(sellingBannerManager.updateBanner(sellingBanner)))
    }

    /**
     * true gives pf_menus, false gives pf_menu_noti.
     */
    fun getMenuResource(shouldRefreshData: Boolean): Int {
        return if (shouldRefreshData) R.menu.pf_menus else R.menu.pf_menu_noti
    }

    companion object
}
