/*
 * Shows a user's demat equity and mutual fund holdings in one RecyclerView, with a collapsible
 * summary card, an asset-type spinner and live price streaming. The presenter reads this view's
 * observables and pushes state back through renderUiModel, which rebuilds the single ListSection
 * inside the GroupAdapter. Item rows, the section and the menu emit into one shared
 * PublishSubject, and the observe methods narrow it by event class. Streaming responses update
 * matching equity rows in place and recompute the summary card. setupViews must run before
 * presenter.load, because the render methods use the section, adapters and layout manager it
 * creates.
 */
package com.calrirex.mobile.portfolio.dematholdings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.trading.core.AssetType
import spinner.AdapterBinder
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.portfolio.R
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MoreButtonFragment
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MorePageData
import user.UserManager
import streaming.CommodityResponse
import fd0.FragmentDematHoldingsBinding
import mapper.EquityUiMapper as DematEquityUiMapper
import gd0.DematHoldingsEvent
import gd0.DematHoldingsPresenter
import gd0.DematHoldingsView
import gd0.DematSummaryRenderer
import hd0.ActionItem
import hd0.HoldingItem
import hd0.LoadingFooter
import hd0.MutualFundItem
import hd0.SummaryItem
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.subjects.PublishSubject
import adapters.ExchangeAdapterFactory
import io.reactivex.Observable
import javax.inject.Inject
import com.jakewharton.rxbinding3.widget.itemSelections
import uistate.UiState
import selection.SelectionAdapter
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import analytics.AnalyticsEvents
import logging.ErrorLogger
import wx.ViewportUtils
import xe0.SummaryCalculator
import ye0.HoldingRow as Equity
import ye0.HoldingsUiModel
import ye0.HoldingItem as MutualFundHolding

class DematHoldingsFragment :
    StreamingBaseFragment(),
    DematHoldingsView {

    lateinit var binding: FragmentDematHoldingsBinding
    override fun getPageTitle(): String = "demat_holdings"

    @Inject
    lateinit var errorLogger: ErrorLogger

    @Inject
    lateinit var dematEquityUiMapper: DematEquityUiMapper

    @Inject
    lateinit var userManager: UserManager

    /**
     * Filled in setupViews with EQUITY, and with MUTUAL_FUND when the user checks pass; its
     * element type is nullable, which is why the preselection lookup uses !!.
     */
    lateinit var assetTypeAdapter: ArrayAdapter<AssetType?>

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    /**
     * A PublishSubject has no replay, so events emitted before the presenter subscribes to an
     * observe method are not delivered to it.
     */
    private val eventSubject = PublishSubject.create<DematHoldingsEvent>()
    // Layout-specific state
    private val holdingItems = mutableListOf<HoldingItem>()
    private val mutualFundItems = mutableListOf<MutualFundItem>()
    lateinit var section: ListSection
    /**
     * Expansion state of the summary card. It lives on the fragment rather than the binding, so
     * setupViews can restore it after the view is recreated.
     */
    private var expanded = false

    @Inject
    lateinit var presenter: DematHoldingsPresenter
    lateinit var layoutManager: SafeLinearLayoutManager
    /**
     * True when there are more than 50 equity rows. The scroll listener reads it to resubscribe
     * visible rows once scrolling stops: 51 rows sets it, but exactly 50 does not.
     */
    private var isLargeList: Boolean = false

    /**
     * Kept as a single instance so that scheduleScrollToTop can cancel a pending run with
     * removeCallbacks before posting again.
     */
    private val refreshRunnable = Runnable {
        submitHoldings()
    }

    private val selectionTracker = SelectionAdapter<SelectionAdapter.Item>().apply { setSingleSelection(true) }

    // Click listener shared by holding and mutual fund items
    private val clickListener = OnItemClickListener { item, view ->
        onItemClick(item, view)
    }

    /**
     * Recomputes the large-list flag, then gives ViewportUtils the layout manager, all rows and a
     * limit of 50. It turns the returned rows into broadcast requests and passes them to the base
     * class's sendRequests.
     */
    private fun submitHoldings() {
        isLargeList = holdingItems.size > 50
        val visibleItems = ViewportUtils
            .visibleItems(layoutManager, holdingItems, 50)
        val request = visibleItems.map { it.equity.toBroadcastRequest() }
        sendRequests(request)
    }

    // MARK: - Item Click Handler
    private fun onItemClick(item: Item<*>, view: View) {
        // Each branch records the expansion state before toggling. It scrolls only when a row goes
        // from collapsed to expanded, so collapsing a row leaves the scroll position alone.
        when (item) {
            is HoldingItem -> {
                val wasExpanded = item.isExpanded()
                item.toggle()
                selectionTracker.select(item)
                if (!wasExpanded) {
                    scrollToEquityPosition(item)
                }
            }

            is MutualFundItem -> {
                val wasExpanded = item.isExpanded()
                item.toggle()
                selectionTracker.select(item)
                if (!wasExpanded) {
                    scrollToMutualFundPosition(item)
                }
            }
        }
    }

    /**
     * Jumps to the first row, then goes through the debounced runnable, so the streaming
     * subscription covers the rows now at the top.
     */
    private fun scrollToTopAndRefresh() {
        layoutManager.scrollToPosition(0)
        scheduleScrollToTop()
    }

    private fun scrollToEquityPosition(item: HoldingItem) {
        // Posted so the position is looked up after the toggle's layout pass. A result of -1 means
        // the item is no longer in the adapter, for example because a newer render replaced the
        // list.
        binding.recyclerHoldings.post {
            val position = groupAdapter.getAdapterPosition(item)
            if (position != -1) {
                binding.recyclerHoldings.smoothScrollToPosition(position)
            }
        }
    }

    private fun scrollToMutualFundPosition(item: MutualFundItem) {
        binding.recyclerHoldings.post {
            val position = groupAdapter.getAdapterPosition(item)
            if (position != -1) {
                binding.recyclerHoldings.smoothScrollToPosition(position)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_demat_holdings

    override fun getMenuResId() = R.menu.menu_demat_holding

    override fun readArguments(arguments: Bundle) {
        if (arguments.getBoolean("refreshpage", false)) {
            // ScreenLoaded is sent here only when "refreshpage" is true. onViewCreated sends it
            // again without that condition.
            analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        }
        super.readArguments(arguments)
    }

    // MARK: - Interface Observables
    override fun assetTypeSelections(): Observable<Int> =
        binding.spnrAssetType.itemSelections()

    /**
     * Combines the holding summaries of every equity row, not only the visible ones. It runs after
     * each list rebuild and after each streaming batch.
     */
    private fun updateSummaryCard() {
        val summaries = holdingItems.map { it.equity.holding() }
        val combined = SummaryCalculator.combine(summaries)
        DematSummaryRenderer.render(binding, combined)
    }

    override fun getSelectedAssetType() =
        binding.spnrAssetType.selectedItem as? AssetType


    // MARK: - Render Summary to ListSection

    fun renderEquitySummary(equities: List<Equity>?) {
        // Hides the spinner if any one of the three checks fails. Nothing here makes it visible
        // again.
        if (!userManager.isSelectionEnabled() ||
            userManager.isRestricted() ||
            userManager.isBlocked()
        ) {
            binding.spnrAssetType.visibility = View.GONE
        }
        // A null list changes nothing at all, while an empty list hides the investment card and
        // shows the empty state.
        if (equities != null) {
            binding.collapsableSummary.cvInvestment.visibility =
                if (equities.isEmpty()) View.GONE else View.VISIBLE

            val dataList = !equities.isEmpty()
            if (dataList) {
                val mappedItems = dematEquityUiMapper.map(equities)

                val newItems = mutableListOf<HoldingItem>()
                // Keeps the open row across refreshes by scrip. If the old list had scrip X
                // expanded, the new HoldingItem built for X gets isSelected true, and every other
                // new item gets false.
                val expandedItem = holdingItems.firstOrNull { it.isExpanded() }
                val expandedKey = expandedItem?.equity?.holding()?.scrip
                for (item in mappedItems) {
                    newItems += HoldingItem(
                        equity = item,
                        isPin = !userManager.isSelectionEnabled(),
                        eventSubject = eventSubject,
                        clickListener = clickListener,
                        isSelected = (expandedKey != null && expandedKey == item.holding().scrip)
                    )
                }
                holdingItems.clear()
                holdingItems.addAll(newItems.sortedWith(HoldingComparator()))

                section.clearState()
                section.addAll(holdingItems)
                // The scroll fires after 100 ms and then goes through the 50 ms debounce, so the
                // visible rows are subscribed about 150 ms after the render.
                binding.recyclerHoldings.postDelayed({ scrollToTopAndRefresh() }, 100)
                updateSummaryCard()
                // Receives the unsorted list, but it holds the same item objects that were added
                // to the section.
                selectionTracker.setItems(newItems)
                // The state item reports a value only when the summed quantity is positive:
                // quantities of 0 and 0 give false.
                val hasValue = equities.sumOf { it.qty } > 0
                section.setState(
                    SummaryItem(
                        hasValue = hasValue,
                        isPin = !userManager.isSelectionEnabled(),
                        eventSubject = eventSubject
                    )
                )
                section.setBanner(ActionItem(eventSubject))

            } else {
                section.removeBanner()
                section.removeHeader()
                section.showEmpty()
            }


        }
    }

    fun renderMutualFundSummary(mutualFunds: List<MutualFundHolding>?) {
        if (mutualFunds != null) {
            // Runs on every non-null list, empty or not. Because renderUiModel calls this after
            // the equity render, the investment card ends up hidden whenever both lists are
            // present.
            binding.collapsableSummary.cvInvestment.visibility = View.GONE

            if (!mutualFunds.isEmpty()) {
                val newItems = mutualFunds.map { item ->
                    MutualFundItem(item, eventSubject, clickListener, true)
                }

                mutualFundItems.clear()
                mutualFundItems.addAll(newItems.sortedWith(MutualFundComparator()))

                section.clearState()
                section.addAll(mutualFundItems)
                // Unlike the equity path, this gets the sorted list, and no scroll or streaming
                // request follows.
                selectionTracker.setItems(mutualFundItems)

                // The check is on the sum of current values, so funds worth 0 and 0 produce
                // hasValue false.
                var hasValue = mutualFunds.sumOf { it.currentValue } > 0
                section.setState(SummaryItem(hasValue, false, eventSubject))
                section.setBanner(LoadingFooter())

            } else {
                section.removeBanner()
                section.removeHeader()
                section.showEmpty()
            }
        }
    }

    override fun renderUiModel(event: UiState<HoldingsUiModel>) {
        // The refresh spinner follows isLoading for every state. A state that is neither an error
        // nor a success only changes this indicator.
        binding.swipeRefresh.isRefreshing = event.isLoading
        (event as? UiState.ErrorState)?.let {
            errorLogger.log(
                "dematholdings",
                "TradingReport/HoldingReport or TradingReport/MfHoldingReport",
                it.error
            )
            section.showError(it.error)
        }
        (event as? UiState.SuccessState)?.let {
            // Equities are rendered first, so the mutual fund render's section and visibility
            // changes come after the equity ones.
            renderEquitySummary(it.data.equities)
            renderMutualFundSummary(it.data.mutualFunds)
        }

    }

    override fun onStreamingResponse(items: List<CommodityResponse>) {
        // An empty batch returns early and skips the summary recompute.
        if (items.isEmpty()) return

        for (item in items) {
            // One response can match several rows that share a key, and each is updated. The cost
            // grows with responses times rows, because the filter scans the whole list for every
            // response.
            val matchingHoldingItems = holdingItems.filter { it.equity.key() == item.key }
            // Process each item
            for (it in matchingHoldingItems) {
                val changed = it.equity.applyUpdate(item)
                // Only rows whose data actually changed are rebound. The summary is still
                // recomputed once per non-empty batch.
                if (changed) {
                    it.refresh()
                }
            }
        }
        updateSummaryCard()
    }

    override fun showMoreButtonSheet(data: MorePageData) {
        // The bottom sheet reads the holding data from the "holding" key. The tag identifies it in
        // the child fragment manager.
        val args = Bundle().apply { putParcelable("holding", data) }
        MoreButtonFragment().apply {
            arguments = args
            show(childFragmentManager, "MoreButtonBottomSheet")
        }
    }

    override fun showUnlistedScripDialog(equity: Equity) {
        showMessageDialog(getString(R.string.pf_unlisted_scrip), true) {}
    }
    // MARK: - Helpers
    override fun updateExpandIcon() {
        // Acts as a toggle: an expanded card gets the down arrow and collapses, and a collapsed
        // one gets the up arrow and expands.
        if (expanded) {
            binding.collapsableSummary.ivExpand.setImageResource(R.drawable.ic_arrow_down)
            collapse()
        } else {
            binding.collapsableSummary.ivExpand.setImageResource(R.drawable.ic_arrow_up)
            expand()
        }
    }

    private fun expand() {
        // The guard in expand and collapse makes repeated calls no-ops, so the visibility only
        // changes on a real state change.
        if (expanded.not()) {
            expanded = true
            binding.collapsableSummary.groupExpand.visibility = View.VISIBLE
        }
    }

    private fun collapse() {
        if (expanded) {
            expanded = false
            binding.collapsableSummary.groupExpand.visibility = View.GONE
        }
    }

    override fun refreshSignals(): Observable<Unit> =
        binding.swipeRefresh.refreshes()

    // Event Observables
    override fun observeEquityClicks() = eventSubject.ofType(DematHoldingsEvent.EquityClicked::class.java)
    override fun observeMoreClicks() = eventSubject.ofType(DematHoldingsEvent.MoreClicked::class.java)
    override fun observeScrollToTop() = eventSubject.ofType(DematHoldingsEvent.ScrollToTop::class.java)
    override fun observeSearchChanges() = eventSubject.ofType(DematHoldingsEvent.SearchChanged::class.java)
    override fun observeSortChanges() = eventSubject.ofType(DematHoldingsEvent.SortChanged::class.java)
    override fun observeItemSelections() = eventSubject.ofType(DematHoldingsEvent.ItemSelected::class.java)
    override fun expandClicks(): Observable<Unit> = binding.collapsableSummary.ivExpand.clicks()
    override fun observeBackClicks() =
        eventSubject.ofType(DematHoldingsEvent.BackClicked::class.java)

    override fun observeRefreshClicks() =
        eventSubject.ofType(DematHoldingsEvent.RefreshClicked::class.java)

    override fun observeNotificationClicks() =
        eventSubject.ofType(DematHoldingsEvent.NotificationClicked::class.java)

    override fun observeFilterChanges() =
        eventSubject.ofType(DematHoldingsEvent.FilterChanged::class.java)

    override fun observeShareClicks() =
        eventSubject.ofType(DematHoldingsEvent.ShareClicked::class.java)

    override fun observeDetailsClicks() =
        eventSubject.ofType(DematHoldingsEvent.DetailsClicked::class.java)

    override fun observeDownloadClicks() =
        eventSubject.ofType(DematHoldingsEvent.DownloadClicked::class.java)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Emits the event but still returns the superclass result, so normal menu handling
        // continues.
        if (item.itemId == R.id.nav_notification) {
            eventSubject.onNext(DematHoldingsEvent.NotificationClicked)
        }
        return super.onOptionsItemSelected(item)
    }
    // MARK: - Fragment Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be assigned before setupViews, and setupViews before presenter.load,
        // because rendering reads the binding, section and layout manager.
        binding = FragmentDematHoldingsBinding.bind(view)

        setTitleRes(R.string.pf_app_title_demat_holdings)
        setHasOptionsMenu(true)

        // Layout view setup
        setupViews()

        presenter.load()

        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // The presenter is disposed first, so that no render reaches the views after their
        // adapters are detached.
        presenter.dispose()
        // Layout cleanup
        binding.spnrAssetType.setAdapter(null)
        binding.recyclerHoldings.setAdapter(null)
        super.onDestroyView()
    }


    private fun setupViews() {
        // Setup expand/collapse
        binding.collapsableSummary.apply {
            ivExpand.visibility = View.VISIBLE
            // Restores the card to the remembered expansion state rather than always collapsing
            // it.
            groupExpand.visibility = if (expanded) View.VISIBLE else View.GONE
        }

        assetTypeAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.spnrAssetType.setAdapter(assetTypeAdapter)

        assetTypeAdapter.add(AssetType.EQUITY)

        // MUTUAL_FUND is added when selection is enabled and the user is not both restricted and
        // blocked.
        if (userManager.isSelectionEnabled() &&
            (!userManager.isRestricted() || !userManager.isBlocked())
        ) {
            assetTypeAdapter.add(AssetType.MUTUAL_FUND)
        }

        // Recycler + adapter
        section = ListSection { eventSubject.onNext(DematHoldingsEvent.RefreshClicked) }
        groupAdapter = GroupAdapter<GroupieViewHolder>()

        groupAdapter.add(section)

        // Recycler view setup
        layoutManager = SafeLinearLayoutManager(requireContext())
        binding.recyclerHoldings.apply {
            layoutManager = this@DematHoldingsFragment.layoutManager
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // For lists of 50 rows or fewer, the first subscription already covers
                    // everything, so only large lists resubscribe when scrolling stops.
                    if (isLargeList && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleScrollToTop()
                    }
                }
            })
        }

        // Preselect the asset type passed in the arguments
        val type = arguments?.getString("type", "") ?: ""
        if (type.isNotEmpty()) {
            // Falls back to EQUITY if no adapter entry's code matches, ignoring case. MUTUAL_FUND
            // is absent for restricted users.
            val assetType = AdapterBinder.items(assetTypeAdapter).firstOrNull {
                // Matches the id while ignoring case. The !! relies on the adapter holding only
                // the non-null values added above.
                it!!.id.equals(type, true)
            } ?: AssetType.EQUITY
            binding.spnrAssetType.setSelection(assetTypeAdapter.getPosition(assetType))
        }
    }

    private fun scheduleScrollToTop() {
        // Debounces the subscription: several calls within 50 ms cancel one another, and
        // submitHoldings runs once after the last call.
        binding.recyclerHoldings.removeCallbacks(refreshRunnable)
        binding.recyclerHoldings.postDelayed(refreshRunnable, 50)
    }

    // Comparator for sorting holdings
    private class HoldingComparator : Comparator<HoldingItem> {
        override fun compare(a: HoldingItem, b: HoldingItem): Int {
            // Orders rows by name. sortedWith is stable, so rows with equal names keep the
            // mapper's order, and compareValues puts a null name before any non-null one.
            return compareValues(a.equity.holding().name, b.equity.holding().name)
        }
    }

    // Comparator for sorting mutual funds
    private class MutualFundComparator : Comparator<MutualFundItem> {
        override fun compare(a: MutualFundItem, b: MutualFundItem): Int {
            // Orders mutual fund rows by fund name, with the same stable and null-first behaviour
            // as the holding comparator.
            return compareValues(a.fund.name, b.fund.name)
        }
    }
}
