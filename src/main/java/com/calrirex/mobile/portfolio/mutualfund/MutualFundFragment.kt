/*
 * Shows a user's mutual fund holdings as a selectable list under tabs grouped by holding type,
 * acting as the view half of a presenter pair. Every user action from rows, tabs, footer and retry
 * is pushed into one event stream, and the observe methods hand the presenter filtered views of
 * it. renderMutualFunds rebuilds the tabs and the list, while showMutualFunds only replaces the
 * list and retitles existing tabs. The recycler and section are created in onViewCreated before
 * the presenter is attached, and the presenter is detached before the view goes away.
 */
package com.calrirex.mobile.portfolio.mutualfund

import af0.ExchangeItem
import af0.HoldingType
import af0.PortfolioFilterState
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import bd0.UiEvent as MutualFundEvent
import bd0.showUploadStatus
import bd0.translate
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.portfolio.R
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MoreButtonFragment
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MorePageData
import com.calrirex.mobile.portfolio.sortfilter.SortFilterPager
import ed0.LoadingStateHelper
import fd0.FragmentPortfolioDay1Binding
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import io.reactivex.subjects.PublishSubject
import ik.Cache
import javax.inject.Inject
import uistate.UiState
import selection.SelectionAdapter
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import sections.ListSection
import emptystate.EmptyItem as EmptySectionItem
import md0.SectionLoadingItem
import nd0.MutualFundPresenter
import nd0.MutualFundView
import pd0.HoldingListItem
import jd0.PortfolioItemEvents as SectionEventsListener
import analytics.AnalyticsEvents
import logging.ErrorLogger
import ye0.HoldingItem
import ye0.MutualFundData
import ye0.MutualFundItem
import ye0.emptyFundInfo
import screen.ScreenConfig

class MutualFundFragment : MOSLCommonFragment(), MutualFundView {

    lateinit var section: ListSection

    lateinit var mLayoutManager: SafeLinearLayoutManager

    lateinit var binding: FragmentPortfolioDay1Binding

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    /**
     * Single hot stream for all UI events; a PublishSubject only delivers to subscribers present
     * at emission, so events sent before the presenter subscribes are dropped.
     */
    val eventSubject = PublishSubject.create<MutualFundEvent>()

    /**
     * Rows currently shown; toItems reads it to carry the selected holding into the next list, so
     * it must be replaced only after new rows are built.
     */
    private val items = mutableListOf<HoldingListItem>()

    /**
     * Kept so the previous listener can be unregistered before a new one is registered, keeping
     * one listener per section.
     */
    private var sectionObserver: SectionEventsListener? = null

    /**
     * Kept so bindTabs can detach the old listener before removing and re-adding tabs.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    override fun getPageTitle(): String
        = "portfolio_mutualfund"

    override fun getDefaultState(): ScreenConfig
        {
            return ScreenConfig
                .create()
        }

    override fun getMenuResId(): Int
        = R.menu.pf_equity_menu

    override fun getLayoutId(): Int
        = R.layout.fragment_portfolio_day_1

    private val selectionSubject = SelectionAdapter<SelectionAdapter.Item>().apply { setSingleSelection(true) }

    /**
     * Throws if the pair's data is null because of the non-null assertions. The existing tabs are
     * only retitled here, and the section observer is left as it is.
     */
    override fun showMutualFunds(mf: Pair<MutualFundData?, List<MutualFundItem>>, updateTabs: Boolean) {
        section.clearState()
        val items = mf.first!!.holdings.toItems()
        if (updateTabs) {
            updateTabTitles(mf.second)
        }
        LoadingStateHelper.update(binding = binding, swipeToRefreshEnabled = true, isLoading = false, message = mf.first!!.summary)
        if (items.isEmpty()) {
            section.showEmpty(EmptySectionItem())
        } else {
            section.setItems(items)
            // Scrolling is posted with a 100 ms delay so it runs after the new rows are laid out.
            binding.recyclerView.postDelayed({ mLayoutManager.scrollToPosition(0) }, 100)
            selectionSubject.setItems(items)
            this.items.clear()
            this.items.addAll(items)
        }
    }

    /**
     * Each observe method filters the shared stream by event class, so each subscriber sees only
     * its own kind of event.
     */
    override fun observeHoldingClicks() = eventSubject.ofType(MutualFundEvent.HoldingClick::class.java)

    override fun observeDetailClicks() = eventSubject.ofType(MutualFundEvent.DetailClick::class.java)

    override fun observeDeleteClicks() = eventSubject.ofType(MutualFundEvent.DeleteClick::class.java)

    override fun observeEditClicks() = eventSubject.ofType(MutualFundEvent.EditClick::class.java)

    override fun observeShareClicks() = eventSubject.ofType(MutualFundEvent.ShareClick::class.java)

    override fun observeAddClicks() = eventSubject.ofType(MutualFundEvent.AddClick::class.java)

    override fun observeTabSelections() = eventSubject.ofType(MutualFundEvent.TabSelected::class.java)

    override fun observeRetryClicks() = eventSubject.ofType(MutualFundEvent.RetryClick::class.java)

    override fun observeSortClicks() = eventSubject.ofType(MutualFundEvent.SortClick::class.java)

    override fun observeDeleteSelection() = eventSubject.ofType(MutualFundEvent.DeleteSelection::class.java)

    override fun observeSwipeToRefresh() = binding.swipeRefresh.refreshes()

    @Inject
    lateinit var presenter: MutualFundPresenter
    @Inject
    lateinit var errorLogger: ErrorLogger
    @Inject
    lateinit var cache: Cache

    /**
     * The section must exist before attach, since presenter callbacks write into section and
     * binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPortfolioDay1Binding.bind(view)
        setTitleRes(R.string.pf_app_title_mutual_fund)
        setHasOptionsMenu(true)
        setupRecycler()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onBackPressed(): Boolean = section.handleBackPress()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_filter -> {
                SortFilterPager().apply { filterType = "mf" }.show(childFragmentManager, "SortFilterBottomSheet")
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    fun setupRecycler() {
        // The section's retry action feeds the same stream, so it reaches observeRetryClicks.
        section = ListSection { eventSubject.onNext(MutualFundEvent.RetryClick) }
        // A new section starts with no observer; any earlier one belonged to the previous section.
        sectionObserver = null
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }
        mLayoutManager = SafeLinearLayoutManager(requireContext())
        binding.recyclerView.apply {
            layoutManager = mLayoutManager
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    override fun onDestroyView() {
        // Detach first so no render reaches a view whose adapter is being released.
        presenter.detach()
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * The refresh spinner follows isLoading for every state; only error and success states change
     * content.
     */
    override fun renderMutualFunds(
            uiModel: UiState<Pair<MutualFundData, List<MutualFundItem>>>,
            exchangeItem: ExchangeItem?,
            tabStrategy: MutualFundItem?
    ) {
        binding.swipeRefresh.isRefreshing = uiModel.isLoading
        if (uiModel is UiState.ErrorState) {
            errorLogger.log("portfoliomutualfund", "Portfolio/MutualFundDetails", uiModel.error)
            section.showError(uiModel.error)
        } else if (uiModel is UiState.SuccessState) {
            val mf = uiModel.data
            val items = mf.second
            section.clearState()
            val matched = items.firstOrNull { it.type == tabStrategy?.type }
            // Falls back to an "All" tab whose count is the holdings size, e.g. a previous type
            // missing from the new tabs with 12 holdings gives ("All", 12); bindTabs selects a tab
            // only if some entry has that type.
            val tabStrategy = matched ?: MutualFundItem("All", mf.first.holdings.size)
            bindTabs(items, tabStrategy)
            refreshSection()
            // With no holdings the method returns before the rows, the selection and the section
            // observer are touched.
            if (mf.first.holdings.isEmpty()) {
                section.showEmpty(EmptySectionItem())
                LoadingStateHelper.update(binding, true, false, emptyFundInfo())
                return
            }
            val myItems = mf.first.holdings.toItems()
            LoadingStateHelper.update(binding, true, false, mf.first.summary)
            if (myItems.isEmpty()) {
                section.showEmpty(EmptySectionItem())
            } else {
                section.setItems(myItems)
                binding.recyclerView.postDelayed({ mLayoutManager.scrollToPosition(0) }, 100)
                selectionSubject.setItems(myItems)
                this.items.clear()
                this.items.addAll(myItems)
                // Removing the old listener first stops each section change from being emitted
                // twice.
                sectionObserver?.let { section.unregisterGroupDataObserver(it) }
                sectionObserver = SectionEventsListener(eventSubject).also { section.registerGroupDataObserver(it) }
            }
        }
    }

    /**
     * Progress follows isLoading; errors are logged under the delete/edit label and shown, and
     * success shows the returned message text.
     */
    override fun renderDeleteState(uiModel: UiState<String>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        when {
            uiModel is UiState.ErrorState -> {
                errorLogger.log("portfoliomutualfund", "NonBroker/DeleteHolding or NonBroker/EditHolding ", uiModel.error)
                showError(uiModel.error)
            }
            uiModel is UiState.SuccessState -> {
                showMessage(uiModel.data)
            }
        }
    }

    fun List<HoldingItem>.toItems(): List<HoldingListItem> {
        // Throws if no filter state is cached under this key; the second argument is true only for
        // HoldingType.SECOND.
        val portfolioFilterState = cache.get<PortfolioFilterState>("portfolioCacheKey")!!
        // The first selected current row gives the key to match; a new row counts as the same
        // holding only when scheme code, ISIN, folio number and client code all match.
        val hKey = items.firstOrNull { it.isSelected() }?.holding?.holdingKey
        return mapTo(ArrayList()) {
            // An item is pre-selected when its key matches the currently selected holding
            HoldingListItem(it,
                portfolioFilterState.holdingType == HoldingType.SECOND,
                eventSubject,
                itemClickListener,
                isSelected = hKey?.schemeCode == it.holdingKey.schemeCode &&
                        hKey.isin == it.holdingKey.isin &&
                        hKey.folioNumber == it.holdingKey.folioNumber &&
                        hKey.clientCode == it.holdingKey.clientCode)
        }
    }

    /**
     * Single selection is enforced by selectionSubject; the row is scrolled to only when this
     * click selects it.
     */
    private val itemClickListener = OnItemClickListener { item, _ ->
        if (item is HoldingListItem) {
            // Computed before toggle, so it holds the state after the click.
            val isSelected = !item.isSelected()
            item.toggle()
            selectionSubject.select(item)
            if (isSelected) item.scrollToTop()
        }
    }

    fun HoldingListItem.scrollToTop() {
        // Posted so the adapter position is looked up after pending updates; a row no longer in
        // the adapter is skipped.
        binding.recyclerView.post {
            val position = groupAdapter.getAdapterPosition(this)
            if (position != RecyclerView.NO_POSITION) {
                binding.recyclerView.smoothScrollToPosition(position)
            }
        }
    }

    override fun showMoreButtonSheet(morePageData: MorePageData) {
        // The sheet reads the data back from its arguments under the "holding" key.
        val bundle = Bundle().apply { putParcelable("holding", morePageData) }
        MoreButtonFragment().apply { arguments = bundle }
                .show(childFragmentManager, "MoreButtonBottomSheet")
    }

    override fun shareHolding(text: String) =
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))

    fun bindTabs(data: List<MutualFundItem>, selectedType: MutualFundItem) {
        val tabView = binding.tabs.tabLayout
        // The old listener is removed before tabs are cleared and the chosen tab is selected, so
        // these programmatic changes emit no TabSelected back to the presenter.
        tabSelectedListener?.let { tabView.removeOnTabSelectedListener(it) }
        tabView.removeAllTabs()
        var selected: TabLayout.Tab? = null

        data.forEach {
            // Each tab's tag holds its MutualFundItem; the listener and updateTabTitles read it
            // back from there.
            val tab = tabView.newTab()
                .setText(MutualFundItem(tabView.context.getString(it.type.translate()), it.count).toString())
                .setTag(it)

            if (data.isNotEmpty() && it.type == selectedType.type) {
                // The selected tab shows the count of selectedType, which for the "All" fallback
                // is the holdings size.
                tab.setText(MutualFundItem(tabView.context.getString(selectedType.type.translate()), selectedType.count).toString())
                selected = tab
            }
            tabView.addTab(tab)
        }

        selected?.let { tabView.selectTab(it) }

        tabView.tag = data
        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val strategy = tab.tag as? MutualFundItem
                // Tabs whose tag is not a MutualFundItem emit nothing.
                strategy?.let { eventSubject.onNext(MutualFundEvent.TabSelected(it)) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
        tabSelectedListener = listener
        tabView.addOnTabSelectedListener(listener)
        tabView.showUploadStatus()
    }

    /**
     * Only retitles tabs already present: a tab tagged "Debt" and an entry "DEBT" with count 5
     * match case-insensitively and get the new count, while tags, selection and unmatched tabs
     * stay as they are.
     */
    fun updateTabTitles(data: List<MutualFundItem>) {
        val tabLayout = binding.tabs.tabLayout

        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)

            val tabTitle = tab?.tag as? MutualFundItem
            data.forEach {
                if (tabTitle != null && it.type.equals(tabTitle.type, ignoreCase = true)) {
                    tab?.setText(MutualFundItem(tabLayout.context.getString(it.type.translate()), it.count).toString())
                }
            }
        }
    }

    fun refreshSection() {
        // The footer gets the event stream so it can emit its own events; it starts unfinished.
        section.setFooter(SectionLoadingItem(isFinished = false, eventObserver = eventSubject))
    }
}
