/*
 * Runs the watchlist home screen. It shows either a panel of suggested watchlists for users with
 * none, or a row of watchlist tabs above a list of scrips whose prices update from streaming. The
 * presenter drives it by calling the render methods with UiModel states. It reads user actions
 * back through the Observable methods, most of which filter the shared watchListUiEvents subject
 * by event type. Two pieces of state are shared by most methods: the selected tab's Watchlist, and
 * the full watchlist list stored in the tab layout's tag. A third, `items`, mirrors the scrip rows
 * last bound to day1Section; streaming updates, the holding summary, rearranging and expansion all
 * read it.
 */
package com.calrirex.mobile.watchlist

import ads.AdsUiEvent
import ads.SellingBannerHelper
import ads.SellingBannerItem
import analytics.CleverTapLogger
import analytics.currentDateTime
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import banner.SellingBanner
import com.jakewharton.rxbinding3.material.selections
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import coachmarks.CoachMarksToggle
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.watchlist.filtersort.SortFilterWatchlistPager
import com.calrirex.mobile.watchlist.managewatchlist.custom.UpdateWatch
import com.calrirex.mobile.watchlist.scriprearrange.ScripInfoReArrange
import com.calrirex.mobile.watchlist.scriprearrange.ScripReArrangeInput
import databinding.FragmentWatchlistBinding
import databinding.LayoutHoldingSummaryBinding
import logging.ErrorLogger
import events.ScreenEvent
import expansion.ExpansionController
import formatting.toPercentText
import formatting.toPriceText
import items.ScripListItem
import items.SuggestedWatchlistItem
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import logging.Logger
import model.RenderableModel
import presentation.CoachMarkConfig
import presentation.CoachMarkStep
import presentation.CoachMarkTarget
import presentation.OnWatchListRearrange
import presentation.WatchlistHomeData
import presentation.WatchlistPresenter
import presentation.WatchlistScrip
import presentation.WatchlistUiEvent
import presentation.WatchlistView
import presentation.sortItems
import presentation.watchlistOrder
import rearrange.toReArrangeWatchlist
import rearrange.toScripInfoReArrange
import sections.ListSection
import model.SortFilterData
import sortfilter.SortFilter
import streaming.CommodityResponse
import tabs.selectedTabTag
import tabs.setWatchlistTabs
import screen.ScreenConfig
import decoration.ItemSpacingDecoration
import ui.statusBarHeight
import uimodel.UiModel
import visibility.VisibleRequests
import watchlistdomain.HoldingSummary
import watchlistdomain.SuggestedWatchlist
import watchlistdomain.Watchlist
import watchlistdomain.WatchlistUpdate
import watchlistutils.defaultWatchlist
import watchlistutils.total
import watchlistutils.withAdded
import watchlistutils.withUpdate

/**
 * Acts as the View.OnLongClickListener set on every watchlist tab view, so long presses on tabs
 * arrive in onLongClick.
 */
class WatchListFragment : StreamingBaseFragment(), WatchlistView, OnWatchListRearrange, View.OnLongClickListener {
    companion object {}

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    @Inject
    lateinit var presenter: WatchlistPresenter
    @Inject
    lateinit var preferences: SharedPreferences
    @Inject
    lateinit var coachMarksToggle: CoachMarksToggle
    @Inject
    lateinit var sellingBannerHelper: SellingBannerHelper
    @Inject
    lateinit var errorLogger: ErrorLogger
    @Inject
    lateinit var cleverTapLogger: CleverTapLogger
    /**
     * One bus shared by scrip rows, dialogs and the options menu. As a PublishSubject it hands
     * each event only to observers subscribed at that moment, with no replay.
     */
    val watchListUiEvents: PublishSubject<WatchlistUiEvent> = PublishSubject.create()
    /**
     * Fed by every SellingBannerItem this fragment creates and read back through bannerClicks and
     * bannerCloses.
     */
    private val adsUiEvents: PublishSubject<AdsUiEvent> = PublishSubject.create()

    /**
     * Holds the suggested-watchlist cards in rvDay0Watchlist; its lambda re-emits Load.
     */
    lateinit var day0Section: ListSection
    /**
     * Holds the scrip rows, and any selling banner, in rvWatchlist; its lambda re-emits Refresh.
     */
    lateinit var day1Section: ListSection

    lateinit var mLayoutManager: SafeLinearLayoutManager

    lateinit var binding: FragmentWatchlistBinding

    /**
     * Scrip rows in displayed (sorted) order, without the banner. Streaming lookups, the holding
     * summary, rearrange input and kept expansion state are all computed from this list, so it is
     * replaced before each bind.
     */
    private val items = mutableListOf<ScripListItem>()

    override fun getPageTitle(): String = "watchlisthome"
    override fun getLayoutId(): Int = R.layout.fragment_watchlist
    override fun getMenuResId(): Int = R.menu.wl_menu
    /**
     * Reads both sections, so it needs setupRecyclerViews to have created them.
     */
    fun isLoading(): Boolean = day0Section.isLoading() || day1Section.isLoading()

    override fun getDefaultState(): ScreenConfig = ScreenConfig.DEFAULT

    /**
     * The binding is set before setupRecyclerViews, and both sections exist before the presenter
     * is attached. Render calls arriving after attachView therefore find the lateinit fields
     * initialised, and the Load event then starts streaming.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.wl_page_title_watchlist)
        setHasOptionsMenu(true)
        binding = FragmentWatchlistBinding.bind(view)
        setupRecyclerViews()
        presenter.attachView()
        streamingActive.onNext(ScreenEvent.Load)
    }

    /**
     * Each flag is checked on its own, so a result carrying several refresh-type flags emits one
     * Refresh per flag. The manage flag goes to the presenter as an event rather than refreshing
     * directly.
     */
    override fun onResult(arguments: Bundle) {
        if (!isAdded) return
        if (arguments.getBoolean("manageWatchlist", false)) {
            watchListUiEvents.onNext(WatchlistUiEvent.WatchlistsManaged)
        }
        if (arguments.getBoolean("ScripsReArranged", false)) {
            streamingActive.onNext(ScreenEvent.Refresh)
        }
        if (arguments.getBoolean("ScripsDeleted", false)) {
            streamingActive.onNext(ScreenEvent.Refresh)
        }
        if (arguments.getBoolean("refreshWatchlist", false)) {
            streamingActive.onNext(ScreenEvent.Refresh)
        }
        super.onResult(arguments)
    }

    /**
     * Manage is consumed here by returning true. Notifications emits its event but still returns
     * whatever the superclass returns.
     */
    override fun onOptionsItemSelected(menu: MenuItem): Boolean {
        return when (menu.itemId) {
            R.id.nav_manage_watchlist -> {
                watchListUiEvents.onNext(WatchlistUiEvent.ManageWatchlist)
                true
            }
            R.id.nav_notification -> {
                Logger.debug("${menu.itemId}")
                watchListUiEvents.onNext(WatchlistUiEvent.Notifications)
                super.onOptionsItemSelected(menu)
            }
            else -> super.onOptionsItemSelected(menu)
        }
    }

    /**
     * The presenter is detached first so no render call reaches a view being torn down. Nulling
     * both adapters makes the RecyclerViews drop their groups before the view is destroyed.
     */
    override fun onDestroyView() {
        presenter.detachView()
        sellingBannerHelper.dispose()
        binding.rvDay0Watchlist.adapter = null
        binding.rvWatchlist.adapter = null
        super.onDestroyView()
    }

    /**
     * The isInitialized check skips the work when injection has not set the helper yet. After one
     * Refresh the helper is marked refreshed, so later resumes do nothing until needsRefresh is
     * true again.
     */
    override fun onResumeFragment() {
        super.onResumeFragment()
        if (::sellingBannerHelper.isInitialized) {
            val helper = sellingBannerHelper
            if (helper.needsRefresh()) {
                streamingActive.onNext(ScreenEvent.Refresh)
                helper.markRefreshed()
            }
        }
    }

    /**
     * Builds two independent lists. The scrip list's adapter is kept in groupAdapter because
     * scrollToTop needs it to look up positions, while the day-0 adapter is not stored. Both lists
     * share the same spacing decoration.
     */
    fun setupRecyclerViews() {
        day0Section = ListSection { streamingActive.onNext(ScreenEvent.Load) }
        day1Section = ListSection { streamingActive.onNext(ScreenEvent.Refresh) }
        groupAdapter = GroupAdapter()
        mLayoutManager = SafeLinearLayoutManager(requireContext())
        binding.rvWatchlist.apply {
            // The scrip list uses groupAdapter and the day-0 list its own adapter; toggleDay0 keeps
            // only one of them visible at a time.
            adapter = groupAdapter.also { it.add(day1Section) }
            layoutManager = mLayoutManager
            (itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
            addItemDecoration(ItemSpacingDecoration(resources.getDimension(R.dimen.margin_medium).toInt()))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Requests are scheduled only once scrolling settles, not on every dragging or
                    // settling frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleStreamingRequests()
                    }
                }
            })
        }
        binding.rvDay0Watchlist.apply {
            adapter = GroupAdapter<GroupieViewHolder>().also { it.add(day0Section) }
            layoutManager = SafeLinearLayoutManager(requireContext())
            (itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
            addItemDecoration(ItemSpacingDecoration(resources.getDimension(R.dimen.margin_medium).toInt()))
        }
    }

    /**
     * Turns a sort/filter choice into a FilterApplied event for the presenter.
     */
    val onSectionClick: (SortFilter) -> Unit = {
        watchListUiEvents.onNext(WatchlistUiEvent.FilterApplied(it))
    }

    // Subscribes streaming for the scrips currently laid out in the list.
    private val scrollRunnable: Runnable = Runnable {
        // Builds one streaming request per scrip in `items` order. VisibleRequests.compute then
        // picks the requests for the rows the layout manager currently shows.
        sendRequests(VisibleRequests.compute(mLayoutManager, items.map { it.watchlistScrip.streamingRequest() }))
    }

    /**
     * Single expansion means opening one scrip row collapses any other open row; showScrips hands
     * it the current rows.
     */
    private val sectionSubject = ExpansionController<ExpansionController.Expandable>().apply {
        setSingleExpansion(true)
    }

    /**
     * The pull-to-refresh spinner follows isLoading for every state. On success the header views
     * are recomputed from the tab tag list, or from an empty list when no tabs have been shown
     * yet.
     */
    override fun renderScrips(uiModel: UiModel<List<WatchlistScrip>>, model: SortFilter?) {
        binding.swipeRefreshWatchlist.isRefreshing = uiModel.isLoading
        when (uiModel) {
            is UiModel.Error -> {
                errorLogger.logError("watchlisthome", "Watchlist/ById", uiModel.cause)
                day1Section.showError(uiModel.cause)
            }
            is UiModel.Success -> {
                showScrips(uiModel.data, model)
                val watchLists = binding.tlWatchlist.tag as? List<Watchlist>
                watchLists?.size
                selectedWatchlist()
                updateHeaderViews(watchLists ?: emptyList())
            }
            else -> Unit
        }
    }

    /**
     * A long press on any scrip row opens rearranging for the selected watchlist with every
     * current row in displayed order. With no selected tab nothing is emitted. The press is
     * reported as consumed in both cases.
     */
    private val longClickListener = View.OnLongClickListener { _ ->
        selectedWatchlist()?.let {

            val scripInfoList = ArrayList<ScripInfoReArrange>()
            items.forEach { item ->
                scripInfoList.add(item.watchlistScrip.scrip.toScripInfoReArrange())
            }

            watchListUiEvents.onNext(
                WatchlistUiEvent.RearrangeScrips(
                    ScripReArrangeInput(
                        it.name,
                        it.toReArrangeWatchlist(), scripInfoList
                    )
                )
            )
        }
        true
    }

    /**
     * Passed to each ScripListItem as its item click handler and toggles that row's expansion.
     * `toggled` is read before toggleExpanded, so it holds the new state. Logging and scrolling
     * happen only when a row opens; sectionSubject closes the others.
     */
    private val itemLongClick = OnItemClickListener { item, _ ->
        when (item) {
            is ScripListItem -> {
                val toggled = !item.isExpanded()
                item.toggleExpanded()
                sectionSubject.onToggled(item)
                if (toggled) {
                    logScripExpanded(item)
                    item.scrollToTop()
                }
            }
        }
    }

    /**
     * Editable watchlists open the rename dialog. For the rest, the message depends on whether the
     * name contains "demat" in any case, so "Demat Holdings" gets the demat message.
     */
    fun onWatchlistLongClick(group: Watchlist) {
        if (group.isEditable) showUpdateWatchlist(UpdateWatch(group.id, group.name, group.isDefault)) else if (group.name.lowercase().contains("demat", ignoreCase = true)) {
            showMessage(getString(R.string.wl_msg_index_watchlist_demat_name_cannot_change))
        } else {
            showMessage(getString(R.string.wl_msg_index_watchlist_name_cannot_change))
        }
    }

    /**
     * The dialog receives the shared event subject, so what it submits reaches the presenter
     * through the matching event stream.
     */
    fun showUpdateWatchlist(updateWatch: UpdateWatch) {
        val dialog = AddWatchlistDialog.newInstance(emptyArray(), updateWatch, "Update")
        dialog.setUiEvents(watchListUiEvents)
        if (!dialog.isAdded) {
            dialog.show(childFragmentManager, "")
        }
    }

    /**
     * Two outcomes are possible. Suggested watchlists switch to the day-0 panel, clear the scrip
     * section and the tab list, and fill the cards. User watchlists switch back to the tabs and
     * return early. If the data carries both, the cards are filled first and the user branch then
     * hides the panel.
     */
    override fun renderHome(uiModel: UiModel<WatchlistHomeData>, model: SortFilter?) {
        day0Section.setLoading(uiModel.isLoading)
        when (uiModel) {
            is UiModel.Error -> {
                errorLogger.logError("watchlisthome", "Watchlist", uiModel.cause)
                day0Section.showError(uiModel.cause)
            }
            is UiModel.Success -> {
                uiModel.data.let {
                    it.suggestedWatchlists?.let {
                        day1Section.clearState()
                        day1Section.removeBanner()
                        day0Section.clearState()
                        binding.toggleDay0(true)
                        clearWatchlistTabs()
                        // Gives each suggestion the position from watchlistOrder() for its index.
                        val updatedList = assignPositions(it)
                        day0Section.addAll(updatedList.map { SuggestedWatchlistItem(it, watchListUiEvents) })
                    }
                    it.userWatchlists?.let {
                        val updatedList = it.watchlists
                        val recommendedWatchList = it.recommended
                        day0Section.clearState()
                        binding.toggleDay0(false)
                        val currentWatchlist = selectedWatchlist()
                        // Selection survives a reload by name. For example, if "Tech" was selected
                        // and the reload still has "Tech", it stays selected; otherwise the
                        // recommended watchlist is chosen.
                        var selectedWatchlist = updatedList.firstOrNull { model -> model.name == currentWatchlist?.name }
                        if (selectedWatchlist == null) {
                            selectedWatchlist = recommendedWatchList.watchlist
                        }
                        showWatchlistTabs(updatedList, selectedWatchlist)
                        val isRecommended = selectedWatchlist == recommendedWatchList.watchlist
                        updateHeaderViews(updatedList)
                        return
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Only resets the tag, so bindScrips, showAddWatchlist and renderCreatedWatchlist then see no
     * watchlists; the tabs themselves are not removed.
     */
    fun clearWatchlistTabs() {
        binding.tlWatchlist.tag = emptyList<Watchlist>()
    }

    /**
     * Posted so the position is looked up after the expansion change has reached the adapter. A
     * result of -1 means the row is no longer there, and then no scroll happens.
     */
    fun ScripListItem.scrollToTop() {
        binding.rvWatchlist.post {
            val indexOfSelectedItem = groupAdapter.getAdapterPosition(this)
            if (indexOfSelectedItem != -1) {
                binding.rvWatchlist.smoothScrollToPosition(indexOfSelectedItem)
            }
        }
    }

    /**
     * Removing before posting merges a burst of calls into one run of scrollRunnable on the next
     * pass of the message queue.
     */
    fun scheduleStreamingRequests() {
        binding.rvWatchlist.removeCallbacks(scrollRunnable)
        binding.rvWatchlist.post(scrollRunnable)
    }

    /**
     * The "screens" value lists what the opened row offers. An instrument with an option chain
     * gives "Details,Charts,Option chain"; any other gives "Details,Charts".
     */
    fun logScripExpanded(item: ScripListItem) {
        val screenNames = mutableListOf<String>("Details", "Charts")
        item.watchlistScrip.scrip.instrument.takeIf { it.hasOptionChain() }?.let { screenNames.add("Option chain") }
        val names = screenNames.joinToString(",") { it.trim() }
        val props =
            Triple("watchlist", currentDateTime(), names)
        cleverTapLogger.logEvent(props.first, mapOf("time" to props.second, "screens" to props.third))
    }

    /**
     * `positions` is the number of summary entries. The percent is gain * 100 / invested; for
     * example, a gain of 250 on 1000 invested gives 25.0. A zero invested amount yields NaN or
     * infinity, which becomes 0.0. Zero or positive change uses the gain colour.
     */
    fun LayoutHoldingSummaryBinding.bindSummary(groupList: List<HoldingSummary>) {
        val calculations = groupList.total()
        val positions = groupList.count()
        txtHoldingCount.text = positions.toString()
        val value = calculations.gain
        val perChange = (calculations.gain * 100 / calculations.invested)
            .takeIf { !it.isNaN() && !it.isInfinite() } ?: 0.0
        tickerHoldingValue.apply {
            setValues(value.toPriceText(), perChange.toPercentText(), true)
            setAdjacentImage(false)
            setTextColorForChange(perChange >= 0.0)
        }
    }

    /**
     * `items` is replaced before binding so streaming and summary code reading it during the bind
     * see the new rows.
     */
    fun listSections(updatedData: List<ScripListItem>) {
        items.clear()
        items.addAll(updatedData)
        updatedData.bindScrips()
    }

    /**
     * The list is stored in the tag because other methods read it back. Long-click handlers are
     * attached again because setWatchlistTabs may have produced new tab views.
     */
    fun showWatchlistTabs(watchList: List<Watchlist>, selectedWatchlist: Watchlist) {
        binding.tlWatchlist.setWatchlistTabs(watchList, selectedWatchlist)
        binding.tlWatchlist.tag = watchList
        attachTabLongClicks(binding.tlWatchlist)
    }

    /**
     * The section is cleared, including any banner, on every bind. An empty list shows the empty
     * message. Otherwise the rows are updated, and 100 ms later the list jumps to the top and
     * streaming is requested, giving the update time to lay out. A banner is added only when the
     * helper is enabled and has one. The selected watchlist must then be the default one or, if
     * none is default, the first tab.
     */
    fun List<ScripListItem>.bindScrips() {
        val watchList = binding.tlWatchlist.tag as? List<Watchlist> ?: emptyList()
        val hasDefaultWatchlist = watchList.any { it.isDefault }
        val sellingBanner = sellingBannerHelper.bannerFor("watchlisthome")
        day1Section.clearState()
        day1Section.removeBanner()
        if (isEmpty()) {
            day1Section.showEmpty(RenderableModel.fromRes(R.string.wl_msg_empty_watchlist))
        } else {
            day1Section.update(this)
            binding.rvWatchlist.postDelayed(Runnable {
                mLayoutManager.scrollToPosition(0)
                scheduleStreamingRequests()
            }, 100)
        }

        if (sellingBannerHelper.isEnabled() && sellingBanner != null) {
            if (selectedWatchlist()?.isDefault == true) {
                addSellingBanner(sellingBanner, size)
            } else if (!hasDefaultWatchlist && watchList.firstOrNull() == selectedWatchlist()) {
                addSellingBanner(sellingBanner, size)
            }
        }
    }

    /**
     * With 4 or more rows the banner goes in at index 4, after the fourth row. With 1 to 3 rows it
     * is appended, so 2 rows put it after the second. With 0 rows no banner is added.
     */
    fun addSellingBanner(sellingBanner: SellingBanner, size: Int) {
        if (size >= 4) {
            day1Section.add(4, SellingBannerItem(sellingBanner, adsUiEvents))
        } else if (size < 4 && size != 0) {
            day1Section.add(SellingBannerItem(sellingBanner, adsUiEvents))
        }
    }

    /**
     * Keeps a row expanded across rebinds. The expanded row in the old `items` is found, and any
     * new row with the same scripCode and exchange starts expanded. With none expanded, every new
     * row starts collapsed.
     */
    fun List<WatchlistScrip>.toScripItems(): List<ScripListItem> {
        val modelList = mutableListOf<ScripListItem>()
        val holdingPosition = items.firstOrNull { it.isExpanded() }
        val tradingSymbol = holdingPosition?.watchlistScrip?.scrip?.run { Pair(scripCode, exchange) }
        forEach {
            val scripCode = it.scrip.scripCode
            modelList.add(
                ScripListItem(
                    it, watchListUiEvents, itemLongClick,
                    tradingSymbol != null && tradingSymbol.first == scripCode && tradingSymbol.second == it.scrip.exchange,
                    longClickListener
                )
            )
        }
        return modelList
    }

    /**
     * Index i takes order[i], so watchlistOrder() must return at least as many entries as there
     * are suggestions, or the lookup throws.
     */
    fun assignPositions(watchList: List<SuggestedWatchlist>): List<SuggestedWatchlist> {
        val order = watchlistOrder()
        val updatedList = mutableListOf<SuggestedWatchlist>()
        watchList.forEachIndexed { index, watchListRearrange ->
            updatedList.add(
                watchListRearrange.copy(position = order[index])
            )
        }
        return updatedList
    }

    /**
     * Recomputed from all rows each time, so the summary always reflects the latest streamed
     * values.
     */
    fun updateHoldingSummary() {
        val groupList = items.map { it.watchlistScrip.holdingSummary }
        binding.lyHoldingSummary.bindSummary(groupList)
    }

    /**
     * Needs an exact name match ignoring case, unlike the "contains demat" checks elsewhere. No
     * selection returns false.
     */
    fun isDematWatchlist(): Boolean {
        val tabDetails = selectedWatchlist()
        return tabDetails?.name.equals("Demat Holdings", ignoreCase = true)
    }

    fun decodeBitmap(resId: Int): Bitmap {
        return BitmapFactory.decodeResource(resources, resId)
    }

    /**
     * Maps a coach mark step index to screen geometry. The demat list hides the search bar, so it
     * has no search step and its steps shift down by one. Indices outside the list return null.
     */
    fun coachMarkTarget(index: Int): CoachMarkTarget? {
        val statusBarHeight = statusBarHeight(requireContext())
        val rootView = requireActivity().findViewById<View>(android.R.id.content)
        val isDemat = isDematWatchlist()
        return if (!isDemat) {
            when (index) {
                0 -> {
                    val searchBarY = screenY(binding.lySearch.lySearchBar)
                    val listY = screenY(binding.rvWatchlist)
                    // Measures from the list's top to the bottom of the content view, net of the
                    // status bar. For example, root 2000, listY 400 and status bar 80 give 1520.
                    val listHeight = rootView.height - listY - statusBarHeight
                    CoachMarkTarget(searchBarY - statusBarHeight, listY - statusBarHeight, listHeight, statusBarHeight)
                }
                1 -> firstItemCoachMark(R.drawable.wl_buy_coachmarks)
                2 -> firstItemCoachMark(R.drawable.wl_sell_coachmarks)
                3 -> firstItemCoachMark(R.drawable.wl_tap_coachmarks)
                else -> null
            }
        } else {
            when (index) {
                0 -> firstItemCoachMark(R.drawable.wl_buy_coachmarks)
                1 -> firstItemCoachMark(R.drawable.wl_sell_coachmarks)
                2 -> firstItemCoachMark(R.drawable.wl_tap_coachmarks)
                else -> null
            }
        }
    }

    // Highlights the first scrip row with the given coach mark image.
    fun firstItemCoachMark(resId: Int): CoachMarkTarget? {
        // Returns null when the list has no laid-out row to point at.
        val firstChild = binding.rvWatchlist.getChildAt(0) ?: return null
        val top = screenY(firstChild)
        val bitmap = decodeBitmap(resId)
        val statusBarHeight = statusBarHeight(requireContext())
        val height = requireActivity().findViewById<View>(android.R.id.content).height
        return CoachMarkTarget(top, 0, height, statusBarHeight, bitmap)
    }

    /**
     * The y value includes the status bar, which is why step 0 subtracts statusBarHeight.
     */
    fun screenY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    /**
     * The step numbers here must match the indices handled by coachMarkTarget for the same demat
     * state.
     */
    override fun coachMarks(): CoachMarkConfig {
        return CoachMarkConfig(
            { coachMarkTarget(it) },
            if (!isDematWatchlist()) listOf(
                CoachMarkStep(0, "SEARCH YOUR PREFERRED STOCKS / CONTRACTS TO ADD IN WATCHLIST WITH CUSTOMIZED FILTERS"),
                CoachMarkStep(1, "SWIPE LEFT TO BUY"),
                CoachMarkStep(2, "SWIPE RIGHT TO SELL"),
                CoachMarkStep(3, "TAP TO VIEW MINI QUOTE")
            ) else listOf(
                CoachMarkStep(0, "SWIPE LEFT TO BUY"),
                CoachMarkStep(1, "SWIPE RIGHT TO SELL"),
                CoachMarkStep(2, "TAP TO VIEW MINI QUOTE")
            )
        )
    }

    /**
     * This and the other stream methods below filter one shared subject by event subtype, so each
     * presenter subscription sees only its own kind of event.
     */
    override fun scripDetailsEvents(): Observable<WatchlistUiEvent.ScripDetails> {
        return watchListUiEvents.ofType(WatchlistUiEvent.ScripDetails::class.java)
    }

    override fun searchFilterClicks(): Observable<Unit> {
        return binding.lySearch.ivFilter.clicks()
    }

    override fun refreshes(): Observable<Unit> {
        return binding.swipeRefreshWatchlist.refreshes()
    }

    override fun searchClicks(): Observable<Unit> {
        return binding.lySearch.search.clicks()
    }

    /**
     * Passes an empty array of existing watchlists, as used for a first watchlist.
     */
    override fun showCreateWatchlist() {
        val dialog = AddWatchlistDialog.newInstance(emptyArray(), null, "Create")
        dialog.setUiEvents(watchListUiEvents)
        if (!dialog.isAdded) {
            dialog.show(childFragmentManager, "")
        }
    }

    /**
     * Does nothing until a tab list exists. With 0 to 4 watchlists the dialog opens and receives
     * the existing ones; at 5 or more the limit message is shown.
     */
    override fun showAddWatchlist() {
        val watchLists = binding.tlWatchlist.tag as? List<Watchlist> ?: return
        if (watchLists.size < 5) {
            val dialog = AddWatchlistDialog.newInstance(watchLists.toTypedArray(), null, "Create")
            dialog.setUiEvents(watchListUiEvents)
            if (!dialog.isAdded) {
                dialog.show(childFragmentManager, "")
            }
        } else {
            showMessage(getString(R.string.wl_alert_msg_max_of_5_groups_can_be_added))
        }
    }

    override fun newWatchlistClicks(): Observable<Unit> {
        return binding.txtWatchlist.clicks()
    }

    /**
     * An empty result shows the day-0 panel and emits Load to fetch suggestions. Otherwise the
     * current tab is kept by name, falling back to defaultWatchlist().
     */
    override fun renderWatchlists(data: UiModel<List<Watchlist>>) {
        showProgress(binding.progressBar, data.isLoading)
        when (data) {
            is UiModel.Error -> {
                errorLogger.logError("watchlisthome", "Watchlist/Names", data.cause)
                showError(data.cause)
            }
            is UiModel.Success -> {
                day0Section.clearState()
                binding.toggleDay0(data.data.isEmpty())
                if (data.data.isNotEmpty()) {
                    val watchListDetail = selectedWatchlist()

                    val selectedWatchList = data.data.firstOrNull { it.name == watchListDetail?.name }
                    showWatchlistTabs(data.data, selectedWatchList ?: data.data.defaultWatchlist())
                    updateHeaderViews(data.data)
                } else {
                    streamingActive.onNext(ScreenEvent.Load)
                }
            }
            else -> Unit
        }
    }

    /**
     * The new watchlist is appended and selected. When it is the first one, a Refresh loads its
     * scrips. Nothing changes if no tab list was stored.
     */
    override fun renderCreatedWatchlist(uiModel: UiModel<Watchlist>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        when (uiModel) {
            is UiModel.Error -> {
                errorLogger.logError("watchlisthome", "Watchlist/Create", uiModel.cause)
                showError(uiModel.cause)
            }
            is UiModel.Success -> {
                val createdWatchlist = uiModel.data
                day0Section.clearState()
                val watchLists = binding.tlWatchlist.tag as? List<Watchlist>
                if (watchLists != null) {
                    val wasEmpty = watchLists.isEmpty()
                    binding.toggleDay0(false)
                    val updatedWatchLists = watchLists.withAdded(createdWatchlist)
                    showWatchlistTabs(updatedWatchLists, createdWatchlist)
                    updateHeaderViews(updatedWatchLists)
                    selectedWatchlist()
                    if (wasEmpty) {
                        streamingActive.onNext(ScreenEvent.Refresh)
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * A null selection counts as an empty name and gets the non-demat message.
     */
    override fun showCannotAddScrips() {
        if ((selectedWatchlist()?.name ?: "").lowercase().contains("demat", ignoreCase = true)) showMessage(getString(R.string.wl_msg_index_watchlist_demat_scrips_cannot_added))
        else showMessage(getString(R.string.wl_msg_index_watchlist_scrips_cannot_added))
    }

    /**
     * The selected tab's tag is cast to Watchlist; there is no selected tab, this returns null.
     */
    override fun selectedWatchlist(): Watchlist? = binding.tlWatchlist.selectedTabTag() as Watchlist?

    override fun isWatchlistEditable(): Boolean = selectedWatchlist()?.isEditable ?: false

    /**
     * Each tab must carry a Watchlist tag, as the cast here requires.
     */
    override fun watchlistSelections(): Observable<WatchlistUiEvent.WatchlistSelected> {
        return binding.tlWatchlist.selections()
            .map { WatchlistUiEvent.WatchlistSelected(it.tag as Watchlist) }
    }

    override fun updateWatchlistEvents(): Observable<WatchlistUiEvent.UpdateWatchlist> {
        return watchListUiEvents.ofType(WatchlistUiEvent.UpdateWatchlist::class.java)
    }

    /**
     * Each response updates the first row with the same streaming key. updateFrom returning true
     * means values changed, and only then is that single row redrawn. The summary is recomputed
     * after every response entry, whether or not a row matched.
     */
    override fun onStreamingResponse(streamingResponse: List<CommodityResponse>) {
        if (streamingResponse.isEmpty()) return
        streamingResponse.forEach { item ->
            items.firstOrNull { it.watchlistScrip.streamingKey() == item.key }?.let {
                val scripCallbacks = it.watchlistScrip
                if (scripCallbacks.updateFrom(item)) {
                    it.notifyChanged()
                }
            }
            updateHoldingSummary()
        }
    }

    /**
     * The circle indicators show whenever any sort/filter model is applied. Rows are built and
     * sorted, stored, summarised and handed to the expansion controller. Coach marks are tried 30
     * ms later, only if they are enabled and the fragment is visible.
     */
    fun showScrips(scrips: List<WatchlistScrip>, model: SortFilter?) {
        binding.lySearch.ivCircle.visibility = if (model != null) View.VISIBLE else View.GONE
        binding.lyHoldingSummary.ivCircle.visibility = if (model != null) View.VISIBLE else View.GONE
        val updatedList = sortItems(scrips.toScripItems(), model?.sortOption)
        listSections(updatedList)
        updateHoldingSummary()
        sectionSubject.setItems(updatedList)
        Observable.timer(30, TimeUnit.MILLISECONDS)
            .filter { coachMarksToggle.isEnabled() && isVisible }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showCoachMarksOnce() }
            .subscribe()
    }

    /**
     * The flag defaults to true, so coach marks show once; it is written false right after
     * showing.
     */
    fun showCoachMarksOnce() {
        if (preferences.getBoolean("watchlistCoachMarks", true)) {
            WatchlistCoachMarkDialogFragment().show(childFragmentManager, "")
            preferences.edit().putBoolean("watchlistCoachMarks", false).apply()
        }
    }

    /**
     * Copies each tab's tag onto its view, because onLongClick only receives the View and reads
     * the Watchlist from it.
     */
    fun attachTabLongClicks(tabLayout: TabLayout) {
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.run {
                view.tag = tag
                view.setOnLongClickListener(this@WatchListFragment)
            }
        }
    }

    override fun manageWatchlistEvents(): Observable<WatchlistUiEvent.ManageWatchlist> {
        return watchListUiEvents.ofType(WatchlistUiEvent.ManageWatchlist::class.java)
    }

    /**
     * The applied sort/filter state is restored into the pager. The selected watchlist id is put
     * into its arguments, or -1 when none is selected.
     */
    override fun showSortFilter(applied: SortFilterData?) {
        val pager = SortFilterWatchlistPager().apply {
            arguments = bundleOf("stockSipData" to "Watchlist")
            applied?.let { filterState.update(it) }
        }
        pager.show(childFragmentManager, "ShortBottomSheet")
        val data = selectedWatchlist()
        pager.arguments?.putInt("watchlistId", data?.id ?: -1)
    }

    override fun createWatchlistClicks(): Observable<Unit> {
        return binding.btnCreateWatchlist.clicks()
    }

    override fun filterAppliedEvents(): Observable<WatchlistUiEvent.FilterApplied> {
        return watchListUiEvents.ofType(WatchlistUiEvent.FilterApplied::class.java)
    }

    override fun deleteScripEvents(): Observable<WatchlistUiEvent.DeleteScrip> {
        return watchListUiEvents.ofType(WatchlistUiEvent.DeleteScrip::class.java)
    }

    /**
     * The updated watchlist is found by id in the merged list, and first throws if it is absent.
     * Only that tab's tag, text and view tag are rewritten, instead of rebuilding every tab.
     */
    override fun renderUpdatedWatchlist(data: UiModel<WatchlistUpdate>) {
        showProgress(binding.progressBar, data.isLoading)
        when (data) {
            is UiModel.Error -> {
                errorLogger.logError("watchlisthome", "Watchlist/Update", data.cause)
                showError(data.cause)
            }
            is UiModel.Success -> {
                val update = data.data
                val tabData = binding.tlWatchlist.tag as? List<Watchlist>
                if (tabData != null) {
                    val watchList = tabData.withUpdate(update)
                    val selectedItem = watchList.first { it.id == update.id }
                    val selectedTabPosition = watchList.indexOf(selectedItem)
                    binding.tlWatchlist.tag = watchList
                    binding.tlWatchlist.getTabAt(selectedTabPosition)?.apply {
                        setTag(selectedItem)
                        setText(selectedItem.name)
                        view.tag = selectedItem
                    }
                    updateHeaderViews(watchList)
                }
            }
            else -> Unit
        }
    }

    override fun holdingFilterClicks(): Observable<Unit> {
        return binding.lyHoldingSummary.ivFilter.clicks()
    }

    override fun addScripEvents(): Observable<WatchlistUiEvent.AddScrip> {
        return watchListUiEvents.ofType(WatchlistUiEvent.AddScrip::class.java)
    }

    override fun scripChartEvents(): Observable<WatchlistUiEvent.ScripChart> {
        return watchListUiEvents.ofType(WatchlistUiEvent.ScripChart::class.java)
    }

    override fun optionChainEvents(): Observable<WatchlistUiEvent.OptionChain> {
        return watchListUiEvents.ofType(WatchlistUiEvent.OptionChain::class.java)
    }

    override fun watchlistsManagedEvents(): Observable<WatchlistUiEvent.WatchlistsManaged> {
        return watchListUiEvents.ofType(WatchlistUiEvent.WatchlistsManaged::class.java)
    }

    override fun rearrangeScripsEvents(): Observable<WatchlistUiEvent.RearrangeScrips> {
        return watchListUiEvents.ofType(WatchlistUiEvent.RearrangeScrips::class.java)
    }

    override fun sellScripEvents(): Observable<WatchlistUiEvent.SellScrip> {
        return watchListUiEvents.ofType(WatchlistUiEvent.SellScrip::class.java)
    }

    /**
     * A demat selection swaps the search bar for the holding summary. With 0 to 4 watchlists the
     * add link shows, and `view` shows only at exactly 4. For example, 3 shows only the link, 4
     * shows both and 5 hides both, matching the limit in showAddWatchlist.
     */
    fun updateHeaderViews(watchList: List<Watchlist>) {
        val isDemat = isDematWatchlist()
        binding.lyHoldingSummary.flHoldingSummary.visibility = if (isDemat) View.VISIBLE else View.GONE
        binding.lySearch.flSearchBar.visibility = if (isDemat) View.GONE else View.VISIBLE
        when (watchList.size) {
            in 0..4 -> {
                binding.txtWatchlist.visibility = View.VISIBLE
                binding.view.visibility =
                    if (watchList.size > 3) View.VISIBLE else View.GONE
            }
            else -> {
                binding.txtWatchlist.visibility = View.GONE
                binding.view.visibility = View.GONE
            }
        }
    }

    /**
     * True shows the day-0 panel, its prompt, "or" text and create button and hides the scrip
     * card; false does the reverse.
     */
    fun FragmentWatchlistBinding.toggleDay0(isZero: Boolean) {
        lyDay0Watchlist.visibility = if (isZero) View.VISIBLE else View.GONE
        binding.txtSelectWatchlist.visibility = if (isZero) View.VISIBLE else View.GONE
        binding.txtOr.visibility = if (isZero) View.VISIBLE else View.GONE
        binding.btnCreateWatchlist.visibility = if (isZero) View.VISIBLE else View.GONE
        cdDay1Watchlist.visibility = if (isZero) View.GONE else View.VISIBLE
    }

    /**
     * Returns false so the long press is not marked as consumed.
     */
    override fun onLongClick(v: View): Boolean {
        (v.tag as? Watchlist)?.let { onWatchlistLongClick(it) }
        return false
    }

    /**
     * Like showCannotAddScrips, a null selection takes the non-demat message.
     */
    override fun showCannotEditScrips() {
        if ((selectedWatchlist()?.name ?: "").lowercase().contains("demat", ignoreCase = true)) showMessage(getString(R.string.wl_msg_demat_watchlist_demat_scrips_cannot_edited))
        else showMessage(getString(R.string.wl_msg_index_watchlist_index_scrips_cannot_edited))
    }

    override fun createWatchlistEvents(): Observable<WatchlistUiEvent.CreateWatchlist> {
        return watchListUiEvents.ofType(WatchlistUiEvent.CreateWatchlist::class.java)
    }

    override fun notificationsEvents(): Observable<WatchlistUiEvent.Notifications> {
        return watchListUiEvents.ofType(WatchlistUiEvent.Notifications::class.java)
    }

    override fun bannerClicks(): Observable<AdsUiEvent.BannerClicked> {
        return adsUiEvents.ofType(AdsUiEvent.BannerClicked::class.java)
    }

    override fun bannerCloses(): Observable<AdsUiEvent.BannerClosed> {
        return adsUiEvents.ofType(AdsUiEvent.BannerClosed::class.java)
    }

    override fun buyScripEvents(): Observable<WatchlistUiEvent.BuyScrip> {
        return watchListUiEvents.ofType(WatchlistUiEvent.BuyScrip::class.java)
    }

    /**
     * With 4 or more rows the banner is set and the section rebuilt from `items` so it appears.
     * With fewer rows any banner is removed.
     */
    override fun showSellingBanner(sellingBanner: SellingBanner) {
        if (items.size >= 4) {
            day1Section.setBanner(SellingBannerItem(sellingBanner, adsUiEvents))
            day1Section.update(items)
        } else {
            day1Section.removeBanner()
        }
    }
}
