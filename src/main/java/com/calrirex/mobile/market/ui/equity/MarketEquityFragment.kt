/*
 * Shows the market equity screen: two tab rows, an exchange spinner, a read-more text block and a
 * paged list, and reports user input to the injected EquityPresenter. The presenter subscribes to
 * the Rx streams exposed here (tab positions, spinner picks, swipe refreshes, uiEvents,
 * readMoreEvents) and calls back into the render methods with UiState results. renderManager, a
 * UserManager built in setupView, turns each result into a state and items for dataSection and
 * gathers pending requests, which renderTask sends after a post to the RecyclerView. Streaming
 * responses from getDataWithTimeout are fed to renderManager as they arrive. The presenter is
 * started in onViewCreated and stopped in onDestroyView.
 */
package com.calrirex.mobile.market.ui.equity

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.SimpleItemAnimator

import b70.JetFundTransferView

import c70.EquityPresenter
import c70.EquityTabData
import c70.MarketEquityView
import c70.UserManager
import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.market.ui.R

import bw.ExchangeItem
import bw.toItems
import bw.toSelected
import ck.bind
import tabs.selectedTag
import tabs.selections
import streaming.CommodityResponse
import state.CommodityState
import mapper.CommodityUiMapper
import mapper.translate
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import io.reactivex.subjects.PublishSubject
import adapters.ExchangeAdapterFactory
import io.reactivex.Observable
import com.jakewharton.rxbinding3.widget.itemSelections
import uistate.UiState
import com.calrirex.trading.core.trade.Exchange
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import analytics.AnalyticsEvents
import content.CommodityData
import v60.EquityTab
import v60.FundamentalSection
import v60.ProgressDialog
import event.CommodityEvent
import xj.DateFormats
import selection.TabSelectionFactory
import commodity.CommodityTab

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class MarketEquityFragment :
    StreamingBaseFragment(),
    MarketEquityView {
    @Inject
    lateinit var presenter: EquityPresenter

    @Inject
    lateinit var uiMapper: CommodityUiMapper

    lateinit var renderManager: UserManager
    /**
     * renderManager is read only when the task runs, so it must be assigned by setupView before
     * scheduleRender is first called.
     */
    private val renderTask = Runnable { sendRequests(renderManager.pendingRequests()) }

    /**
     * Shared with renderManager and the menu handler, so clicks from both reach the presenter
     * through uiEvents(), and tabEvents() filters it down to TabSelectedEvent.
     */
    private val uiEvents = PublishSubject.create<CommodityEvent>()

    /**
     * Emits the same CommodityData each time the read-more action span is tapped.
     */
    val readMoreEvents = PublishSubject.create<CommodityData>()

    lateinit var dataSection: ListSection
    lateinit var binding: JetFundTransferView
    lateinit var layoutManager: SafeLinearLayoutManager
    lateinit var thirdAdapter: ArrayAdapter<ExchangeItem>
    /**
     * Read by bindReadMore to choose full or short text, and flipped by the span click.
     */
    var expanded = false

    override fun getMenuResId(): Int = R.menu.markets_menu

    /**
     * Returns null when no tab is selected or its tag is not an EquityTab.
     */
    override fun getSelectedEquityTab(): EquityTab? = binding.tabEquity.selectedTag() as EquityTab?

    override fun getSelectedThirdValue(): Exchange? =
        (binding.spinnerThird.selectedItem as? ExchangeItem)?.exchange

    override fun onReadMoreState(data: CommodityData) {
        bindReadMore(data)
    }

    override fun readMoreStream() = readMoreEvents

    /**
     * Emits the index of each selected tab, not the tab or its tag.
     */
    override fun secondTabSelections() =
        binding.tabSecond
            .selections()
            .map { it.position }

    override fun thirdSelections() =
        binding.spinnerThird
            .itemSelections()

    override fun getSelectedSecondTab(): CommodityTab? = binding.tabSecond.selectedTag() as CommodityTab?

    override fun renderTabs(tabType: Pair<out EquityTab, String>) {
        // The tab group decides which tabs and exchanges to show; the string is a key that may
        // force the second tab.
        val (tabGroup, selectedTabValue) = tabType
        binding.tabSecond.apply {
            // Tabs are cleared and rebuilt on every call, so the first one added is selected by
            // default unless a check below selects another.
            removeAllTabs()
            tabMode = TabLayout.MODE_AUTO
            tabGroup.tabs().forEach { tab ->
                val tabRow = newTab().setText(tab.translate()).setTag(tab)
                addTab(tabRow)
            }
            // Only select a tab if a valid selectedTabValue was provided
            if (tabGroup is EquityTab.Sector && selectedTabValue.isNotEmpty() &&
                selectedTabValue == EquityTab.Sector.primary().value
            ) {
                // For Sector, only the primary value selects index 1; for Index, only the
                // secondary value does. Any other value, including an empty one, keeps the first
                // tab selected.
                val tabAt = getTabAt(1)
                tabAt?.select();
            }
            if (tabGroup is EquityTab.Index && selectedTabValue.isNotEmpty() &&
                selectedTabValue == EquityTab.Index.secondary().value
            ) {
                val tabAt = getTabAt(1)
                tabAt?.select();
            }
        }

        // Hide third spinner if no exchanges available
        binding.spinnerThird.isVisible = tabGroup.exchanges().isNotEmpty()

        // Bind exchanges if available
        if (tabGroup.exchanges().isNotEmpty()) {
            // The first exchange in the list is passed as the initial selection.
            thirdAdapter.bind(
                binding.spinnerThird,
                tabGroup.exchanges().toItems(),
                tabGroup.exchanges().first().toSelected(),
                true,
            )
        } else {
            // Clear spinner when no exchanges available
            thirdAdapter.clear()
        }
    }

    override fun equityTabSelections() =
        binding.tabEquity
            .selections()
            .map { it.position }

    override fun updateLastUpdatedVisibility(tab: CommodityTab?) {
        // The last-updated row shows only for lastUpdatedTab, which also hides the spinner.
        // spinnerTab shows it, and any other tab leaves the spinner as renderTabs set it.
        binding.llLastUpdated.isVisible = tab == EquityTab.Price.lastUpdatedTab()
        if (tab == EquityTab.Price.lastUpdatedTab()) {
            binding.spinnerThird.visibility = View.GONE
        } else if (tab == EquityTab.Price.spinnerTab()) {
            binding.spinnerThird.visibility = View.VISIBLE
        }
    }

    override fun renderTabUiModel(uiModel: UiState<EquityTabData>) {
        // The loading flag is applied for every state, before the error or success branch.
        dataSection.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState<*>) {
            val error = uiModel.error
            dataSection.showError(error)
        }
        if (uiModel is UiState.SuccessState<EquityTabData>) {
            val equityTabData = uiModel.data
            val tabs = equityTabData.tabs()
            val selectedTabValue = equityTabData.selectedKey()
            var tabToSelect: TabLayout.Tab? = null

            val tabLayout = binding.tabEquity
            tabLayout.apply {
                removeAllTabs()
                tabMode = TabLayout.MODE_AUTO

                tabs.forEach { tab ->
                    val newTab = newTab().setText(tab.translate()).setTag(tab)
                    // With an empty key no tab is marked, so the first added tab stays selected;
                    // if several tabs match, the last one wins.
                    if (selectedTabValue.isNotEmpty()) {
                        when (tab) {
                            is EquityTab.Sector -> {
                                if (selectedTabValue == EquityTab.Sector.primary().value ||
                                    selectedTabValue == EquityTab.Sector.secondary().value
                                ) {
                                    tabToSelect = newTab
                                }
                            }

                            is EquityTab.Index -> {
                                if (selectedTabValue == EquityTab.Index.primary().value ||
                                    selectedTabValue == EquityTab.Index.secondary().value
                                ) {
                                    tabToSelect = newTab
                                }
                            }

                            else -> {}
                        }
                    }
                    addTab(newTab)
                }

                // Select the appropriate tab
                if (tabToSelect != null) {
                    // Selected only after every tab is added, so the target tab is already in the
                    // layout.
                    selectTab(tabToSelect)
                }
            }
        }
    }

    override fun renderEquityData(equityData: ProgressDialog) {
        // process returns a pair of the new section state and the list items to show.
        val (state, items) = renderManager.process(equityData)
        // Clears the section before the new state and items go in.
        dataSection.reset()
        if (equityData is FundamentalSection) {
            // Only FundamentalSection data carries a timestamp; the same timestamp is formatted
            // twice, as a date and as a time.
            binding.lastUpdatedText.text =
                getString(
                    R.string.tab_last_updated_on,
                    DateFormats.dateFormat.format(equityData.timestamp()),
                    DateFormats.timeFormat.format(equityData.timestamp()),
                )
        }
        dataSection.setState(state)
        dataSection.setItems(items)
        // Any requests gathered during process are sent on the next post.
        scheduleRender()
    }

    override fun getLayoutId() = R.layout.market_fragment_market_equity

    override fun uiEvents(): Observable<CommodityEvent> = uiEvents

    override fun refreshRequests() = binding.swipeRefresh.refreshes()

    override fun hasMoreItems() = dataSection.hasMoreItems

    override fun renderUiModel(uiModel: UiState<out ProgressDialog>) {
        // While a swipe refresh runs, its spinner follows the loading flag and the section is told
        // the refresh ended; otherwise the section shows its own loading.
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.setRefreshing(uiModel.isLoading)
            dataSection.refreshed()
        } else {
            dataSection.setLoading(uiModel.isLoading)
        }
        if (uiModel is UiState.ErrorState<*>) {
            val error = uiModel.error
            // Rebuild state to reflect currently selected tabs when error occurs
            rebuildTabState()
            dataSection.showError(error, 101)
        }
        if (uiModel is UiState.SuccessState) {
            val equityData = uiModel.data
            renderEquityData(equityData)
        }
    }

    fun renderEquityItems(responses: List<CommodityResponse>) {
        // An empty batch is skipped, so no render call is made.
        if (responses.isEmpty()) return
        responses.forEach { renderManager.render(it) }
    }

    fun scheduleRender() {
        // Removing before posting merges several calls made before the next run into one send.
        binding.recyclerView.removeCallbacks(renderTask)
        binding.recyclerView.post(renderTask)
    }

    override fun getPageTitle(): String = "market_equity"

    override fun tabEvents(): Observable<CommodityEvent.TabSelectedEvent> =
        uiEvents.ofType(CommodityEvent.TabSelectedEvent::class.java)

    override fun onDestroyView() {
        binding.let {
            // Detaching the adapter lets the list let go of dataSection and its views once the
            // view is destroyed.
            it.recyclerView.adapter = null
        }
        // Stops the presenter before the base class tears down the view.
        presenter.stop()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.nav_notification -> {
                // Menu clicks become events on uiEvents instead of being handled here; each
                // handled item returns true.
                uiEvents.onNext(CommodityEvent.NotificationClick)
                true
            }

            R.id.nav_profile -> {
                uiEvents.onNext(CommodityEvent.ProfileClick)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so the menu from getMenuResId is inflated and onOptionsItemSelected is called.
        setHasOptionsMenu(true)
        binding = JetFundTransferView.bind(view)
        setTitleRes(R.string.market_page_title_market_equity)
        // The presenter starts before setupView creates renderManager, dataSection and
        // thirdAdapter.
        presenter.start()
        setupView()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    fun setupView() {
        // renderManager gets uiEvents and the second tab row, so it can emit events and read tabs
        // itself.
        renderManager =
            UserManager(
                uiMapper = uiMapper,
                uiEvents = uiEvents,
                tabLayout = binding.tabSecond,
            )
        thirdAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.spinnerThird.adapter = thirdAdapter

        // The section calls presenter.retry when its retry action is used.
        dataSection = ListSection(presenter::retry)
        val adapter = GroupAdapter<GroupieViewHolder>()
        dataSection.bindEvents(analyticsEvents)
        adapter.add(dataSection)
        layoutManager = SafeLinearLayoutManager(requireContext())
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            this.adapter = adapter
            layoutManager = this@MarketEquityFragment.layoutManager
        }

        // Streaming responses come in batches, one per 1000 ms window, and each batch goes to
        // renderManager; the subscription is added to disposables so the base fragment can release
        // it.
        val disposable =
            getDataWithTimeout(1000, TimeUnit.MILLISECONDS)
                .subscribe { list ->
                    renderEquityItems(list)
                }
        disposables.add(disposable)
    }

    fun bindReadMore(data: CommodityData) {

        val action = if (expanded) "Show Less" else "Read More"
        val baseText = if (expanded) data.fullText else data.shortText
        val text = SpannableString("$baseText $action")
        // The span covers the added space and the action. Example: shortText "abc" with "Read
        // More" gives "abc Read More" (13 chars), start 3, end 3 + 9 + 1 = 13.
        val start = baseText.length
        val end = baseText.length + action.length + 1

        text.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.action_text_color)
            ),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        text.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Flips the flag before emitting. The visible text changes only when
                    // bindReadMore runs again, for example through onReadMoreState.
                    expanded = !expanded
                    readMoreEvents.onNext(data)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Drops the default link underline; the color comes from the
                    // ForegroundColorSpan.
                    ds.isUnderlineText = false
                }
            },
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.readMoreContainer.readMoreText.apply {
            this.text = text
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Rebuilds the commodity state based on currently selected tabs in the UI.
     * This is used when loading the equity data fails.
     */
    fun rebuildTabState() {
        // Both selections are read from the tab layouts, so they show what the user sees, not what
        // the presenter last asked for.
        val type = getSelectedEquityTab()
        val tab = getSelectedSecondTab()
        if (type != null && tab != null) {
            // Builds a CommodityState for the pair so the section holds a state for the current
            // tabs.
            val tabSelection = TabSelectionFactory.create(type, tab)
            dataSection.setState(CommodityState(tabSelection))
        } else {
            // Fall back to an empty state
            dataSection.showEmpty()
        }
    }
}
