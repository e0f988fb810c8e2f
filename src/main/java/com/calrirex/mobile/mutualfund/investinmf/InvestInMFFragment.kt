/*
 * Shows the mutual fund home screen as a two-column grid of sections, sends the user's events to a
 * presenter and renders the states the presenter returns. setupList creates the section managers
 * and hands each the same PublishSubject of UiEvent. The presenter subscribes through the observe
 * methods, each of which filters that subject by event type, and also receives search-bar clicks.
 * A successful load clears the adapter, rebuilds it from InvestInMfData in a fixed section order,
 * and shortly afterwards may show a one-time coach-mark dialog. The coach-mark pages, their
 * rectangles in computeRectAt and the scroll targets in scrollTo all share one page numbering:
 * five pages when curated is enabled, four otherwise.
 */
package com.calrirex.mobile.mutualfund.investinmf

import analytics.AnalyticsEvents
import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import banner.BannerManager
import calculator.InvestmentCalculatorManager
import analytics.CleverTapLogger
import com.calrirex.mobile.coreui.coachmark.CoachMarkPage
import coachmarks.CoachMarksToggle
import coachmarks.HomeSectionItem
import coachmarks.IndicesListener
import coachmarks.PageDescriptor
import com.calrirex.mobile.coreui.coachmark.CoachMarksDialogFragment
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import curated.CuratedManager
import databinding.FragmentInvestInMfBinding
import logging.ErrorLogger
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import header.HeaderItem
import invest.InvestManager
import logging.Logger
import model.CalculatorData
import model.InvestInMfData
import newfund.NewFundManager
import presentation.InvestInMfContract
import presentation.Presenter
import mfdashboard.UiEvent
import io.reactivex.Observable
import reco.RecoManager
import returns.ReturnsManager
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding3.view.clicks
import scanner.ScannerManager
import sections.ListSection
import io.reactivex.subjects.PublishSubject
import summary.MfSummaryManager
import uistate.UiState
import user.UserManager
import util.ItemViewFactory
import decoration.MarginDecoration
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Acts as the presenter's view through InvestInMfContract; scrollTo and pages are the overrides
 * that steer coach-mark scrolling and placement.
 */
class InvestInMFFragment : MOSLCommonFragment(), InvestInMfContract, IndicesListener {

    /**
     * The managers are not injected; setupList builds each one with the shared event subject, so
     * they must not be touched before the view is created.
     */
    lateinit var investManager: InvestManager

    lateinit var investmentCalculatorManager: InvestmentCalculatorManager

    lateinit var recoManager: RecoManager

    lateinit var scannerManager: ScannerManager

    lateinit var curatedManager: CuratedManager

    lateinit var bannerManager: BannerManager

    lateinit var returnsManager: ReturnsManager

    /**
     * Holds the loading and error state; renderInvestState drives it, and its refresh callback
     * emits RefreshRequested.
     */
    lateinit var section: ListSection

    /**
     * Kept as a field so that scrollTo and the coach-mark measurements use the same layout manager
     * the RecyclerView uses.
     */
    lateinit var gridLayoutManager: GridLayoutManager

    lateinit var binding: FragmentInvestInMfBinding

    /**
     * Started in onViewCreated and disposed in onDestroyView, so it only calls render methods
     * while the binding exists.
     */
    @Inject
    lateinit var presenter: Presenter

    /**
     * Stores the investInMFCoachMarks flag that limits the coach-mark dialog to one showing.
     */
    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var errorLogger: ErrorLogger

    @Inject
    lateinit var coachMarksToggle: CoachMarksToggle

    @Inject
    lateinit var cleverTapLogger: CleverTapLogger

    /**
     * Outlives the view, because onDestroyView only detaches it from the RecyclerView;
     * populateAdapter refills it on every successful load.
     */
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    lateinit var mfSummaryManager: MfSummaryManager

    lateinit var newFundManager: NewFundManager

    override fun getPageTitle(): String
        = "mf_dashboard"

    /**
     * The single event bus between the section managers, the option menu and the presenter; the
     * observe methods split it by event type.
     */
    private val uiEventSubject: PublishSubject<UiEvent> = PublishSubject.create()


    override fun getLayoutId(): Int = R.layout.fragment_invest_in_mf

    /**
     * Always true; nothing in this class changes it.
     */
    val isTopLevel: Boolean
        get() = true

    override fun getMenuResId() = R.menu.mf_menu

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Binding must happen first, because applyElevation and setupList both read binding.
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentInvestInMfBinding.bind(view)
        setTitleRes(R.string.mf_app_title_mutual_fund)
        applyElevation()
        setHasOptionsMenu(true)
        // Must run before presenter.start(); otherwise a render call could reach the lateinit
        // section or groupAdapter before they are assigned and throw.
        setupList()
        presenter.start()
        // analyticsEvents comes from the base class and is also bound to section in setupList, so
        // screen-load and section analytics share one stream.
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun scrollTo(
        section: Int,
        gridPosition: Int
    ) {
        // An index past the last coach mark page scrolls back to the top
        if (userManager.isCuratedEnabled()) {
            // With curated enabled there are five pages (0–4), so 5 is the first index past them;
            // any other index puts the item at gridPosition flush with the top of the list.
            when (section) {
                5 -> binding.recyclerView.scrollToPosition(0)
                else -> gridLayoutManager.scrollToPositionWithOffset(gridPosition, 0)
            }
        } else {
            when (section) {
                // Without curated there are four pages (0–3), so 4 is the index past the last
                // page.
                4 -> binding.recyclerView.scrollToPosition(0)
                else -> gridLayoutManager.scrollToPositionWithOffset(gridPosition, 0)
            }

        }
    }

    /**
     * Builds the section managers, the adapter, the grid layout manager and the list decorations,
     * in that order, because the layout manager takes its span settings from the adapter.
     */
    @SuppressLint("RestrictedApi")
    private fun setupList() {


        // Any refresh the section asks for, such as a retry after an error, goes onto the shared
        // subject as RefreshRequested and reaches the presenter through observeRefreshes.
        section = ListSection { uiEventSubject.onNext(UiEvent.RefreshRequested) }.apply {
            bindEvents(analyticsEvents)
        }

        mfSummaryManager = MfSummaryManager(uiEventSubject)
        newFundManager = NewFundManager(uiEventSubject)
        investManager = InvestManager(uiEventSubject)
        investmentCalculatorManager = InvestmentCalculatorManager(uiEventSubject)
        recoManager = RecoManager(uiEventSubject)
        scannerManager = ScannerManager(uiEventSubject)
        curatedManager = CuratedManager(uiEventSubject)
        bannerManager = BannerManager(uiEventSubject)
        returnsManager = ReturnsManager(uiEventSubject)

        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
            // Two spans form the two-column grid; items that span both columns take the full width
            // through spanSizeLookup.
            setSpanCount(2)
            // Every click is passed to these four managers in this order; no click is forwarded to
            // the summary, new-fund, calculator, reco or curated managers.
            setOnItemClickListener { item, view ->
                investManager.onItemClick(
                    item,
                    view
                )
                scannerManager.onItemClick(item)
                bannerManager.onItemClick(item)
                returnsManager.onItemClick(item, view)
            }
        }

        val lm = GridLayoutManager(
            requireContext(),
            groupAdapter.spanCount
        ).apply {
            // Without the adapter's lookup, every item would take one span and full-width items
            // would be squeezed into one column.
            spanSizeLookup = groupAdapter.spanSizeLookup
        }

        gridLayoutManager = lm

        binding.run {
            recyclerView.run {
                layoutManager = gridLayoutManager
                adapter = groupAdapter
                (itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(
                    false
                )
                val margin = resources.getDimension(R.dimen.margin_medium)
                    .toInt()
                addItemDecoration(
                    MarginDecoration(margin)
                )
            }

        }
    }

    /**
     * All observe methods share one PublishSubject, so the presenter only sees events emitted
     * after it subscribes; earlier events are dropped.
     */
    override fun observeRefreshes(): Observable<UiEvent.RefreshRequested>  = uiEventSubject.ofType(
        UiEvent.RefreshRequested::class.java
    )

    /**
     * Search-bar clicks come straight from the view rather than through uiEventSubject.
     */
    override fun observeSearchViewClicks(): Observable<Unit> = binding.search.clicks()

    override fun observeItemUpdates(): Observable<UiEvent.ItemsUpdate> = uiEventSubject.ofType(
        UiEvent.ItemsUpdate::class.java
    )

    override fun observeProfileClicks(): Observable<UiEvent.ProfileClicked> = uiEventSubject.ofType(
        UiEvent.ProfileClicked::class.java
    )

    override fun observeNotificationClicks(): Observable<UiEvent.NotificationClicked> = uiEventSubject.ofType(
        UiEvent.NotificationClicked::class.java
    )

    override fun observeCoachMarkClicks(): Observable<UiEvent.CoachMarkClicked> = uiEventSubject.ofType(
        UiEvent.CoachMarkClicked::class.java
    )

    override fun observeSubmitEvents(): Observable<UiEvent.SubmitClicked> = uiEventSubject.ofType(
        UiEvent.SubmitClicked::class.java
    )

    override fun observeSectionSelections(): Observable<UiEvent.SectionSelected> = uiEventSubject.ofType(
        UiEvent.SectionSelected::class.java
    )

    /**
     * Sets loading on every state, then handles error and success separately; a state that is
     * neither only updates the loading flag.
     */
    override fun renderInvestState(uiModel: UiState<InvestInMfData>) {

        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val itemLoadError = uiModel.error
            // The error is logged under fixed screen and endpoint tags before it is shown in the
            // section.
            errorLogger.logError(
                "mfhome",
                "mf/Dashboard",
                itemLoadError,
            )
            section.showError(itemLoadError)
        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // Clears the adapter so a repeated success rebuilds the list instead of appending a
            // second copy of every section.
            groupAdapter.clear()

            data.populateAdapter()

            // Shortly after filling the list, show the coach marks on the main thread if enabled and visible
            Observable.timer(
                30,
                TimeUnit.MILLISECONDS
            ).filter {
                // isVisible is checked when the timer fires, so the dialog is skipped if the
                // fragment was hidden or left in the meantime.
                coachMarksToggle.isEnabled() && isVisible
            }.observeOn(
                AndroidSchedulers.mainThread()
            ).doOnNext {
                showCoachMarks()
            }.subscribe()
        }

    }

    /**
     * Item updates are applied through onItemsUpdate; errors are only written to the debug log and
     * leave the screen unchanged.
     */
    override fun renderItemUpdate(uiModel: UiState<UiEvent.ItemsUpdate>) {
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            onItemsUpdate(data.items)
        }
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            Logger.debug(error.toString())
        }
    }

    /**
     * Both calculator render paths pass their data to the same manager update; an error only
     * reaches the debug log.
     */
    override fun renderCalculatorState(uiModel: UiState<CalculatorData>) {
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            investmentCalculatorManager.update(data)
        }
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            Logger.debug(error.toString())
        }
    }

    override fun renderCalculatorResult(uiModel: UiState<CalculatorData>) {
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            investmentCalculatorManager.update(data)
        }
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            Logger.debug(error.toString())
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Returning true consumes the menu click after its event is emitted; unknown items fall
        // through to the base class.
        return when (item.itemId) {
            R.id.nav_notification   -> {
                uiEventSubject.onNext(
                    UiEvent.NotificationClicked
                )
                true
            }

            R.id.nav_profile         -> {
                uiEventSubject.onNext(
                    UiEvent.ProfileClicked
                )
                true
            }

            else                                 -> super.onOptionsItemSelected(
                item
            )
        }
    }

    private fun applyElevation() {
        // View elevation exists only from API 21, so older devices keep the flat search bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.search.elevation =
                4f
        }
    }

    /**
     * Declared as a member extension so it can read the data's fields and this fragment's adapter
     * and managers together. The order of the add calls sets both the on-screen order and the
     * adapter positions that the coach marks look up. Sections with null data or an empty list are
     * skipped; for example, data with only mfSummary and returns adds just two sections.
     */
    fun InvestInMfData.populateAdapter() {
        mfSummary?.let { groupAdapter.add(mfSummaryManager.createSection(it)) }
        val newFunds = newFundList
        if (!newFunds.isNullOrEmpty()) groupAdapter.add(newFundManager.createSection(newFunds))


        val investData = investList
        if (!investData.isNullOrEmpty()) groupAdapter.add(
            investManager.createSection(
                investData
            )
        )

        calculator?.let { groupAdapter.add(investmentCalculatorManager.createSection(it, cleverTapLogger)) }

        // The banner and returns managers take lists, so each single value is wrapped in a
        // one-element list.
        banner?.let { groupAdapter.add(bannerManager.createSection(listOf(it))) }

        val recoData = recoList
        if (!recoData.isNullOrEmpty()) groupAdapter.add(
            recoManager.createSection(
                recoData
            )
        )

        val fundList = scannerList
        if (!fundList.isNullOrEmpty()) groupAdapter.add(
            scannerManager.createSection(
                fundList
            )
        )

        val fundCatList = curatedList
        if (!fundCatList.isNullOrEmpty()) groupAdapter.add(
            curatedManager.createSection(
                fundCatList
            )
        )

        returns?.let { groupAdapter.add(returnsManager.createSection(listOf(it))) }
    }

    override fun onDestroyView() {
        // Disposing first stops presenter callbacks that would otherwise write to a binding whose
        // view is gone.
        presenter.dispose()
        // Detaching the adapter lets the old RecyclerView be released while groupAdapter stays
        // alive with the fragment.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }


    private fun showCoachMarks() {
        // The flag defaults to true, so the first call shows the dialog and then stores false;
        // later calls do nothing until that preference is cleared.
        if (preferences.getBoolean(
                "investInMFCoachMarks",
                true
            )
        ) {
            CoachMarksDialogFragment().show(
                childFragmentManager,
                "MutualFund"
            )
            preferences.edit().putBoolean(
                "investInMFCoachMarks",
                false
            ).apply()
        }
    }

    /**
     * Describes the search-bar coach mark from on-screen anchor positions. For example, with
     * topAnchor at y=200, bottomAnchor at y=1800, a root height of 1920 and itemHeight 50,
     * top=150, recycler=1750 and bottom=1920-1800-50=70.
     */
    private fun computeRectWithOffset(itemHeight: Int): HomeSectionItem {
        val rvLocation = IntArray(
            2
        )
        binding.topAnchor.getLocationOnScreen(rvLocation)
        val bottomNavLocation = IntArray(
            2
        )
        binding.bottomAnchor.getLocationOnScreen(bottomNavLocation)

        val topViewHeight = rvLocation[1] - itemHeight
        val bottomViewHeight =
            coachMarksHelper.rootView().height -
                    bottomNavLocation[1] - itemHeight
        val recyclerViewHeight = bottomNavLocation[1] - itemHeight


        return HomeSectionItem(
            topViewHeight, recyclerViewHeight, bottomViewHeight, itemHeight
        )
    }

    private fun adapterPositionOf(item: HeaderItem): Int = groupAdapter.getAdapterPosition(item)

    /**
     * Maps a coach-mark page index to its highlight area. Page 0 uses the anchor views, each later
     * page uses the header position and measured group of one section, and an index past the last
     * page yields null. The order of sections must match the PageDescriptor lists in pages.
     */
    private fun computeRectAt(index: Int): HomeSectionItem? {
        val context = requireContext()
        val itemViewFactory = ItemViewFactory
        // The same top offset is passed to every page, so each highlight is shifted by the same
        // amount.
        val actualHeight = itemViewFactory.topOffset(context)
        // With curated enabled, its section is page 3 and returns moves to page 4.
        return if (userManager.isCuratedEnabled()) {
            when (index) {
                0 -> computeRectWithOffset(actualHeight)
                1 -> {
                    val position = adapterPositionOf(
                        investManager.headerItem()
                    )
                    val rect = itemViewFactory.measureGroup(
                        groupAdapter,
                        investManager.sectionGroup()
                    )
                    // Combines the header's adapter position, the measured size of the section
                    // group and the root view into the highlight for this page.
                    itemViewFactory.buildCoachMark(
                        gridLayoutManager,
                        position,
                        rect,
                        coachMarksHelper.rootView(),
                        actualHeight
                    )
                }

                2 -> {
                    val position = adapterPositionOf(
                        recoManager.headerItem()
                    )
                    val rect = itemViewFactory.measureGroup(
                        groupAdapter,
                        recoManager.sectionGroup()
                    )
                    itemViewFactory.buildCoachMark(
                        gridLayoutManager,
                        position,
                        rect,
                        coachMarksHelper.rootView(),
                        actualHeight
                    )
                }

                3 -> {
                    val position = adapterPositionOf(
                        curatedManager.headerItem()
                    )
                    val rect = itemViewFactory.measureGroup(
                        groupAdapter,
                        curatedManager.sectionGroup()
                    )
                    itemViewFactory.buildCoachMark(
                        gridLayoutManager,
                        position,
                        rect,
                        coachMarksHelper.rootView(),
                        actualHeight
                    )
                }

                4 -> {
                    val position = adapterPositionOf(
                        returnsManager.headerItem()
                    )
                    val rect = itemViewFactory.measureGroup(
                        groupAdapter,
                        returnsManager.sectionGroup()
                    )
                    itemViewFactory.buildCoachMark(
                        gridLayoutManager,
                        position,
                        rect,
                        coachMarksHelper.rootView(),
                        actualHeight
                    )
                }

                else -> null
            }
        } else {

            // Without curated, returns is page 3 and there is no page 4.
            when (index) {
                0 -> computeRectWithOffset(actualHeight)
                1 -> {
                    val position = adapterPositionOf(
                        investManager.headerItem()
                    )
                    val rect = itemViewFactory.measureGroup(
                        groupAdapter,
                        investManager.sectionGroup()
                    )
                    itemViewFactory.buildCoachMark(
                        gridLayoutManager,
                        position,
                        rect,
                        coachMarksHelper.rootView(),
                        actualHeight
                    )
                }

                2 -> {
                    val position = adapterPositionOf(
                        recoManager.headerItem()
                    )
                    val rect = itemViewFactory.measureGroup(
                        groupAdapter,
                        recoManager.sectionGroup()
                    )
                    itemViewFactory.buildCoachMark(
                        gridLayoutManager,
                        position,
                        rect,
                        coachMarksHelper.rootView(),
                        actualHeight
                    )
                }

                3 -> {
                    val position = adapterPositionOf(
                        returnsManager.headerItem()
                    )
                    val rect = itemViewFactory.measureGroup(
                        groupAdapter,
                        returnsManager.sectionGroup()
                    )
                    itemViewFactory.buildCoachMark(
                        gridLayoutManager,
                        position,
                        rect,
                        coachMarksHelper.rootView(),
                        actualHeight
                    )
                }

                else -> null
            }
        }
    }

    /**
     * Rebuilt on each read, so the adapter positions reflect the sections present at that moment.
     * The page numbers here are the indices that computeRectAt and scrollTo receive; adding or
     * reordering a page means updating all three places together.
     */
    override val pages: CoachMarkPage
        get() {

            return CoachMarkPage({ index -> computeRectAt(index) },
                if (userManager.isCuratedEnabled()) listOf(
                    PageDescriptor(
                        0,
                        "SEARCH YOUR PREFERRED SCHEMES WITH CUSTOMIZED FILTERS\n",
                        0
                    ),
                    PageDescriptor(
                        1,
                        "START AN MF SIP OR LUMPSUM INVESTMENT IN A CLICK",
                        groupAdapter.getAdapterPosition(investManager.headerItem())
                    ),
                    PageDescriptor(
                        2,
                        "VIEW OUR MF SCHEME RECOMMENDATIONS",
                        groupAdapter.getAdapterPosition(recoManager.headerItem())
                    ),
                    PageDescriptor(
                        3,
                        "INVEST IN PRE-PACKAGED MF PORTFOLIO'S SUITING YOUR INVESTMENT PROFILE",
                        groupAdapter.getAdapterPosition(
                            curatedManager.headerItem()
                        )
                    ),
                    PageDescriptor(
                        4,
                        "COMPARISON ON YOUR DESIRED SCHEME & ANALYSE YOUR RETURNS",
                        groupAdapter.getAdapterPosition(
                            returnsManager.headerItem()
                        )
                    )
                ) else listOf(
                    PageDescriptor(
                        0,
                        "SEARCH YOUR PREFERRED SCHEMES WITH CUSTOMIZED FILTERS\n",
                        0
                    ),
                    PageDescriptor(
                        1,
                        "START AN MF SIP OR LUMPSUM INVESTMENT IN A CLICK",
                        groupAdapter.getAdapterPosition(investManager.headerItem())
                    ),
                    PageDescriptor(
                        2,
                        "VIEW OUR MF SCHEME RECOMMENDATIONS",
                        groupAdapter.getAdapterPosition(
                            recoManager.headerItem()
                        )
                    ),
                    PageDescriptor(
                        3,
                        "COMPARISON ON YOUR DESIRED SCHEME & ANALYSE YOUR RETURNS",
                        groupAdapter.getAdapterPosition(
                            returnsManager.headerItem()
                        )
                    )
                )
            )
        }

    companion object
}
