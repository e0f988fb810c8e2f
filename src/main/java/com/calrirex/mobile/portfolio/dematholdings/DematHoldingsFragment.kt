package com.calrirex.mobile.portfolio.dematholdings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import bw.AssetType
import ck.AdapterBinder
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.portfolio.R
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MoreButtonFragment
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MorePageData
import dv.UserManager
import es0.CommodityResponse
import fd0.FragmentDematHoldingsBinding
import gd0.DematEquityUiMapper
import gd0.DematHoldingsEvent
import gd0.DematHoldingsPresenter
import gd0.DematHoldingsView
import gd0.DematSummaryRenderer
import hd0.ActionItem
import hd0.HoldingItem
import hd0.LoadingFooter
import hd0.MutualFundItem
import hd0.SummaryItem
import hj.refreshes
import hq0.b_2
import hx.ExchangeAdapterFactory
import ip0.Observable
import javax.inject.Inject
import jj.itemSelections
import jk.UiState
import jq.SelectionAdapter
import ko0.GroupAdapter
import ko0.Item
import ko0.OnItemClickListener
import ko0.i_2
import lq.ListSection
import rj.ListState
import sj.AnalyticsEvents
import uv.ErrorLogger
import wx.ViewportUtils
import xe0.SummaryCalculator
import xj.DialogUtils
import ye0.Equity
import ye0.HoldingsUiModel
import ye0.MutualFundHolding

class DematHoldingsFragment :
    StreamingBaseFragment(),
    DematHoldingsView {

    lateinit var binding: FragmentDematHoldingsBinding
    override val pageTitle: String get() = "demat_holdings"

    @Inject
    lateinit var errorLogger: ErrorLogger

    @Inject
    lateinit var dematEquityUiMapper: DematEquityUiMapper

    @Inject
    lateinit var userManager: UserManager

    lateinit var assetTypeAdapter: ArrayAdapter<AssetType?>

    lateinit var groupAdapter: GroupAdapter<i_2>

    private val eventSubject = b_2.d<DematHoldingsEvent>()
    // Layout-specific state
    private val holdingItems = mutableListOf<HoldingItem>()
    private val mutualFundItems = mutableListOf<MutualFundItem>()
    lateinit var section: ListSection
    private var expanded = false

    @Inject
    lateinit var presenter: DematHoldingsPresenter
    lateinit var layoutManager: SafeLinearLayoutManager
    private var isLargeList: Boolean = false

    private val refreshRunnable = Runnable {
        submitHoldings()
    }

    private val selectionTracker = SelectionAdapter<SelectionAdapter.Key>().apply { setSingleSelection(true) }

    // Click listener shared by holding and mutual fund items
    private val clickListener = OnItemClickListener { item, view ->
        onItemClick(item, view)
    }

    private fun submitHoldings() {
        // Streaming requests go out only for rows near the viewport, capped at 50. Lists over 50
        // rows are flagged so that scrolling re-requests the rows that came into view.
        isLargeList = holdingItems.size > 50
        val visibleItems = ViewportUtils
            .visibleItems(layoutManager, holdingItems, 50)
        val request = visibleItems.map { it.row.request() }
        sendRequests(request)
    }

    // MARK: - Item Click Handler
    private fun onItemClick(item: Item, view: View) {
        when (item) {
            is HoldingItem -> {
                val wasExpanded = item.isExpanded()
                item.toggle()
                selectionTracker.onItemToggled(item)
                // Only expanding a row scrolls to it. Collapsing leaves the scroll position alone.
                if (!wasExpanded) {
                    scrollToEquityPosition(item)
                }
            }

            is MutualFundItem -> {
                val wasExpanded = item.isExpanded()
                item.toggle()
                selectionTracker.onItemToggled(item)
                if (!wasExpanded) {
                    scrollToMutualFundPosition(item)
                }
            }
        }
    }

    private fun scrollToTopAndRefresh() {
        layoutManager.G1(0)
        scheduleScrollToTop()
    }

    private fun scrollToEquityPosition(item: HoldingItem) {
        // Posting defers the lookup until after the toggle has been applied. A position of -1 is
        // skipped, which covers rows no longer in the adapter.
        binding.recyclerHoldings.post {
            val position = groupAdapter.p(item)
            if (position != -1) {
                binding.recyclerHoldings.w1(position)
            }
        }
    }

    private fun scrollToMutualFundPosition(item: MutualFundItem) {
        binding.recyclerHoldings.post {
            val position = groupAdapter.p(item)
            if (position != -1) {
                binding.recyclerHoldings.w1(position)
            }
        }
    }

    override fun getLayoutResource() = R.layout.fragment_demat_holdings

    override fun getMenuResId() = R.menu.menu_demat_holding

    override fun handleArguments(arguments: Bundle) {
        // When "refreshpage" is set, ScreenLoaded is emitted here as well as in onViewCreated.
        if (arguments.getBoolean("refreshpage", false)) {
            navEventSubject.onNext(AnalyticsEvents.ScreenLoaded)
        }
        super.handleArguments(arguments)
    }

    // MARK: - Interface Observables
    override fun assetTypeSelections(): Observable<Int> =
        binding.spnrAssetType.itemSelections()

    private fun updateSummaryCard() {
        // The totals cover every holding, not only the rows currently streamed.
        val summaries = holdingItems.map { it.row.summary }
        val combined = SummaryCalculator.combine(summaries)
        DematSummaryRenderer.render(binding, combined)
    }

    override fun getSelectedAssetType() =
        binding.spnrAssetType.selectedItem as? AssetType


    // MARK: - Render Summary to ListSection

    fun renderEquitySummary(equities: List<Equity>?) {
        // The spinner is hidden when any one of these flags is set, which is a wider rule than the
        // one that decides whether MUTUAL_FUND is offered.
        if (userManager.isPinUser() ||
            userManager.hasLimitedAccess() ||
            userManager.isAccountRestricted()
        ) {
            binding.spnrAssetType.visibility = View.GONE
        }
        // A null list leaves the screen unchanged. An empty list hides the investment card and
        // shows the empty state.
        if (equities != null) {
            binding.collapsableSummary.cvInvestment.visibility =
                if (equities.isEmpty()) View.GONE else View.VISIBLE

            val dataList = !equities.isEmpty()
            if (dataList) {
                val mappedItems = dematEquityUiMapper.map(equities)

                val newItems = mutableListOf<HoldingItem>()
                // The expanded row is read before holdingItems is cleared below. Its scrip carries
                // the expansion over to the rebuilt rows, which are new objects and cannot be
                // matched by identity.
                val expandedItem = holdingItems.firstOrNull { it.isExpanded() }
                val expandedKey = expandedItem?.equity?.scrip
                for (item in mappedItems) {
                    newItems += HoldingItem(
                        equity = item,
                        isPin = userManager.isPinUser(),
                        eventSubject = eventSubject,
                        clickListener = clickListener,
                        isSelected = (expandedKey != null && expandedKey.exchange == item.equity.scrip.exchange && expandedKey.token == item.equity.scrip.token)
                    )
                }
                holdingItems.clear()
                holdingItems.addAll(newItems.sortedWith(HoldingComparator()))

                section.k0()
                section.r(holdingItems)
                // The 100 ms delay lets the list lay out the new rows before the visible ones are
                // read for streaming.
                binding.recyclerHoldings.postDelayed({ scrollToTopAndRefresh() }, 100)
                updateSummaryCard()
                selectionTracker.setItems(newItems)
                // hasValue is true only when the total quantity is positive. For example,
                // quantities 0 and 0 give false.
                val hasValue = equities.sumOf { it.quantity } > 0
                section.c0(
                    SummaryItem(
                        hasValue = hasValue,
                        isPin = userManager.isPinUser(),
                        eventSubject = eventSubject
                    )
                )
                section.b0(ActionItem(eventSubject))

            } else {
                section.Z()
                section.Y()
                section.showState(ListState.EMPTY)
            }


        }
    }

    fun renderMutualFundSummary(mutualFunds: List<MutualFundHolding>?) {
        if (mutualFunds != null) {
            binding.collapsableSummary.cvInvestment.visibility = View.GONE

            if (!mutualFunds.isEmpty()) {
                val newItems = mutualFunds.map { item ->
                    MutualFundItem(item, eventSubject, clickListener, true)
                }

                mutualFundItems.clear()
                mutualFundItems.addAll(newItems.sortedWith(MutualFundComparator()))

                section.k0()
                section.r(mutualFundItems)
                selectionTracker.setItems(mutualFundItems)

                var hasValue = mutualFunds.sumOf { it.value } > 0
                section.c0(SummaryItem(hasValue, false, eventSubject))
                section.b0(LoadingFooter())

            } else {
                section.Z()
                section.Y()
                section.showState(ListState.EMPTY)
            }
        }
    }

    override fun renderUiModel(event: UiState<HoldingsUiModel>) {
        // The refresh spinner follows the loading flag for every state, including errors.
        binding.swipeRefresh.isRefreshing = event.isLoading
        (event as? UiState.ErrorState)?.let {
            // One error state covers both reports, so both endpoints are named in the log.
            errorLogger.log(
                "dematholdings",
                "TradingReport/HoldingReport or TradingReport/MfHoldingReport",
                it.error
            )
            section.showError(it.error)
        }
        (event as? UiState.SuccessState)?.let {
            // Each renderer skips a null list. When both lists are non-null, the mutual fund pass
            // runs last, so the investment card ends up hidden.
            renderEquitySummary(it.data.equities)
            renderMutualFundSummary(it.data.mutualFunds)
        }

    }

    override fun onStreamingResponse(items: List<CommodityResponse>) {
        // An empty batch changes nothing, so the summary is not recomputed.
        if (items.isEmpty()) return

        for (item in items) {
            // Several rows may share one id. Each is refreshed only when its update reports a
            // change, which avoids needless redraws.
            val matchingHoldingItems = holdingItems.filter { it.row.id() == item.id }
            // Process each item
            for (it in matchingHoldingItems) {
                val changed = it.row.update(item)
                if (changed) {
                    it.refresh()
                }
            }
        }
        // The summary is recomputed once per batch, not once per tick. An empty batch returns
        // early and skips this.
        updateSummaryCard()
    }

    override fun showMoreButtonSheet(data: MorePageData) {
        val args = Bundle().apply { putParcelable("holding", data) }
        MoreButtonFragment().apply {
            arguments = args
            show(childFragmentManager, "MoreButtonBottomSheet")
        }
    }

    override fun showUnlistedScripDialog(equity: Equity) {
        DialogUtils.showMessage(requireContext(), R.string.pf_unlisted_scrip, true, R.string.pf_okay) {}
    }
    // MARK: - Helpers
    override fun updateExpandIcon() {
        if (expanded) {
            binding.collapsableSummary.ivExpand.setImageResource(R.drawable.pf_ic_expand1)
            collapse()
        } else {
            binding.collapsableSummary.ivExpand.setImageResource(R.drawable.pf_ic_colapse)
            expand()
        }
    }

    private fun expand() {
        // The guard makes repeated calls harmless. The same holds for collapse.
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
    override fun observeEventA() = eventSubject.ofType(DematHoldingsEvent.EquityClicked::class.java)
    override fun observeEventC() = eventSubject.ofType(DematHoldingsEvent.MoreClicked::class.java)
    override fun observeEventD() = eventSubject.ofType(DematHoldingsEvent.ScrollToTop::class.java)
    override fun observeEventE() = eventSubject.ofType(DematHoldingsEvent.SearchChanged::class.java)
    override fun observeEventF() = eventSubject.ofType(DematHoldingsEvent.SortChanged::class.java)
    override fun observeEventG() = eventSubject.ofType(DematHoldingsEvent.ItemSelected::class.java)
    override fun expandClicks(): Observable<Unit> = ij.a_2.a(binding.collapsableSummary.ivExpand)
    override fun observeEventB() =
        eventSubject.ofType(DematHoldingsEvent.BackClicked::class.java)

    override fun observeEventM() =
        eventSubject.ofType(DematHoldingsEvent.RefreshClicked::class.java)

    override fun observeEventH() =
        eventSubject.ofType(DematHoldingsEvent.NotificationClicked::class.java)

    override fun observeEventI() =
        eventSubject.ofType(DematHoldingsEvent.FilterChanged::class.java)

    override fun observeEventJ() =
        eventSubject.ofType(DematHoldingsEvent.ShareClicked::class.java)

    override fun observeEventK() =
        eventSubject.ofType(DematHoldingsEvent.DetailsClicked::class.java)

    override fun observeEventL() =
        eventSubject.ofType(DematHoldingsEvent.DownloadClicked::class.java)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_notification) {
            eventSubject.onNext(DematHoldingsEvent.NotificationClicked)
        }
        // The notification event is extra. The base class still handles the item and supplies the
        // result.
        return super.onOptionsItemSelected(item)
    }
    // MARK: - Fragment Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDematHoldingsBinding.bind(view)

        setTitleRes(R.string.pf_app_title_demat_holdings)
        setHasOptionsMenu(true)

        // Layout view setup
        setupViews()

        presenter.load()

        navEventSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // The adapters are detached because the fragment, which holds them, can outlive its view.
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
            // expanded outlives the view, so a recreated view restores the previous expand state.
            groupExpand.visibility = if (expanded) View.VISIBLE else View.GONE
        }

        assetTypeAdapter = ExchangeAdapterFactory.createAdapter(requireContext())
        binding.spnrAssetType.setAdapter(assetTypeAdapter)

        assetTypeAdapter.add(AssetType.EQUITY)

        // EQUITY is always at position 0. MUTUAL_FUND is offered only to non-PIN users who do not
        // have both limited access and a restricted account.
        if (!userManager.isPinUser() &&
            (!userManager.hasLimitedAccess() || !userManager.isAccountRestricted())
        ) {
            assetTypeAdapter.add(AssetType.MUTUAL_FUND)
        }

        // Recycler + adapter
        section = ListSection(sectionScope)
        groupAdapter = GroupAdapter<i_2>()

        groupAdapter.j(section)

        // Recycler view setup
        layoutManager = SafeLinearLayoutManager(requireContext())
        binding.recyclerHoldings.apply {
            layoutManager = this@DematHoldingsFragment.layoutManager
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            l(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // State 0 is RecyclerView.SCROLL_STATE_IDLE. Small lists are fully covered by
                    // the first request, so only large lists re-request once scrolling stops.
                    if (isLargeList && newState == 0) {
                        scheduleScrollToTop()
                    }
                }
            })
        }

        // Preselect the asset type passed in the arguments
        val type = arguments?.getString("type", "") ?: ""
        if (type.isNotEmpty()) {
            // first throws if no adapter entry's code matches, ignoring case. The argument must
            // name a type added above, and MUTUAL_FUND is absent for restricted users.
            val assetType = AdapterBinder.items(assetTypeAdapter).first {
                it.details.code.equals(type, true)
            }
            binding.spnrAssetType.setSelection(assetTypeAdapter.getPosition(assetType))
        }
    }

    /**
     * Any pending run is removed before a new one is posted, so a burst of calls collapses into
     * one submitHoldings 50 ms after the last call.
     */
    private fun scheduleScrollToTop() {
        binding.recyclerHoldings.removeCallbacks(refreshRunnable)
        binding.recyclerHoldings.postDelayed(refreshRunnable, 50)
    }

    // Comparator for sorting holdings
    private class HoldingComparator : Comparator<HoldingItem> {
        override fun compare(a: HoldingItem, b: HoldingItem): Int {
            // compareValues puts null keys first. sortedWith is stable, so equal keys keep the
            // mapper's order.
            return compareValues(a.equity?.sortKey, b.equity?.sortKey)
        }
    }

    // Comparator for sorting mutual funds
    private class MutualFundComparator : Comparator<MutualFundItem> {
        override fun compare(a: MutualFundItem, b: MutualFundItem): Int {
            // Null keys sort first, and ties keep the input order.
            return compareValues(a.fund.fundInfo.sortKey, b.fund.fundInfo.sortKey)
        }
    }
}
