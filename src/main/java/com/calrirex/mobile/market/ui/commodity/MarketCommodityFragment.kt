/*
 * Shows a commodity market screen with a row of commodity-type tabs, a row of sub-tabs, an
 * exchange spinner, an expandable description and a RecyclerView holding one ListSection. User
 * input goes to the presenter as Rx observables: tab and spinner selections, swipe refreshes,
 * eventSubject and dataSubject. The presenter answers through the render methods. onViewCreated
 * binds the view, then initView builds renderManager, the adapters and the section, and only then
 * is the presenter attached, so render callbacks find their lateinit fields set. Streamed
 * responses are handed in batches to renderManager.render.
 */
package com.calrirex.mobile.market.ui.commodity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.market.ui.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import databinding.MarketFragmentCommodityBinding

import bw.ExchangeItem
import bw.toItems
import bw.toSelected

import streaming.CommodityResponse

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import commoditymodel.CommodityTabType
import commoditymodel.Contracts

import content.CommodityData

import commoditypresenter.CommodityPresenter
import commoditypresenter.CommodityView
import c70.UserManager as RenderManager

import event.CommodityEvent

import tabs.selectedTag
import tabs.selections

import state.CommodityState

import mapper.CommodityUiMapper
import mapper.translate

import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes

import io.reactivex.subjects.PublishSubject

import adapters.ExchangeAdapterFactory

import com.jakewharton.rxbinding3.widget.itemSelections

import uistate.UiState

import com.calrirex.trading.core.trade.Exchange

import sections.ListSection

import ck.bind

import selection.TabSelectionFactory

import commodity.CommodityTab

import analytics.AnalyticsEvents

class MarketCommodityFragment :
    StreamingBaseFragment(),
    CommodityView {

    @Inject
    lateinit var presenter: CommodityPresenter

    @Inject
    lateinit var uiMapper: CommodityUiMapper

    /**
     * Assigned in initView; rendering or a refresh run before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var renderManager: RenderManager

    lateinit var dataSection: ListSection
    lateinit var mLayoutManager: SafeLinearLayoutManager
    lateinit var thirdAdapter: ArrayAdapter<ExchangeItem>
    /**
     * Chooses between the short and full description text; flipped by the clickable span in
     * bindDescription.
     */
    var expanded: Boolean = false

    /**
     * Reads dataSection, so it is only valid after initView.
     */
    val canLoadMore: Boolean
        get() = dataSection.hasMoreItems

    override fun getLayoutId(): Int = R.layout.market_fragment_commodity

    override fun getMenuResId(): Int = R.menu.markets_menu
    override fun getPageTitle(): String = "market_commodity"
    lateinit var binding: MarketFragmentCommodityBinding

    /**
     * Re-emits the current CommodityData when the description toggle is tapped; exposed through
     * dataEvents.
     */
    val dataSubject =
        PublishSubject.create<CommodityData>()

    private val eventSubject =
        PublishSubject.create<CommodityEvent>()

    override fun exchangeSelections(): Observable<Int> =
        binding.spinnerExchange.itemSelections()

    override fun getSecondTab(): CommodityTab? {
        // With the nullable cast, a null tag yields null, but a tag of another type throws
        // ClassCastException.
        return binding.tabSecond.selectedTag() as CommodityTab?
    }

    override fun getCommodityTabType(): CommodityTabType? =
        binding.tabCommodity.selectedTag() as CommodityTabType?


    override fun renderTabType(tabType: CommodityTabType) {
        // Rebuilds the second tab row, tagging each tab with its CommodityTab so getSecondTab can
        // read it back.
        binding.tabSecond.run {
            removeAllTabs()
            tabMode = TabLayout.MODE_AUTO

            tabType.tabs.forEach {
                addTab(
                    newTab()
                        .setText(it.translate())
                        .setTag(it)
                )
            }
        }

        binding.spinnerExchange.isVisible =
            tabType.exchanges.isNotEmpty()

        // With no exchanges the spinner is hidden and its items are cleared, so no stale exchange
        // stays listed.
        if (tabType.exchanges.isNotEmpty()) {

            // The first exchange of the tab type is preselected.
            thirdAdapter.bind(
                binding.spinnerExchange,
                tabType.exchanges.toItems(),
                tabType.exchanges.first().toSelected(),
                true
            )

        } else {
            thirdAdapter.clear()
        }
    }

    override fun renderContracts(contracts: Contracts) {
        // renderManager splits the contracts into one state item and the list rows.
        val (stateItem, rows) =
            renderManager.process(contracts)

        dataSection.setState(stateItem)
        dataSection.setItems(rows)
        // New rows may need data, so pending requests are sent once the list has been laid out.
        scheduleRefresh()
    }

    override fun renderCommodityTabs(
        uiModel: UiState<List<CommodityTabType>>
    ) {
        // The loading flag is applied for every state; error and success are then handled on top
        // of it.
        dataSection.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            dataSection.showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {

            val brands =
                uiModel.data

            binding.tabCommodity.run {
                removeAllTabs()
                tabMode = TabLayout.MODE_AUTO

                brands.forEach {
                    addTab(
                        newTab()
                            .setText(
                                it.translate()
                            )
                            .setTag(it)
                    )
                }
            }
        }
    }

    override fun getEventSubject(): Observable<CommodityEvent> = eventSubject
    override fun dataEvents(): Observable<CommodityData> = dataSubject

    override fun renderState(
        uiModel: UiState<Contracts>
    ) {
        // During a pull-to-refresh, the loading flag drives the swipe indicator and the section is
        // told it was refreshed; otherwise the section shows its own loading state.
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.setRefreshing(
                uiModel.isLoading
            )

            dataSection.refreshed()
        } else {
            dataSection.setLoading(uiModel.isLoading)
        }

        if (uiModel is UiState.ErrorState) {
            // The tab selection state is restored before the error is shown over it.
            updateSelection()
            dataSection.showError(uiModel.error, 104)
        }

        if (uiModel is UiState.SuccessState) {
            renderContracts(uiModel.data)
        }
    }

    fun updateSelection() {
        val tabType = getCommodityTabType()
        val tab = getSecondTab()
        // Both tabs must have a selection to build a state; otherwise the section's state is
        // cleared.
        if (tabType != null && tab != null) {
            val selection = TabSelectionFactory.create(tabType, tab)
            dataSection.setState(CommodityState(selection))
        } else {
            dataSection.clearState()
        }
    }

    fun scheduleRefresh() {
        // Removing before posting merges calls within one main-thread pass: three renderContracts
        // calls in a row leave a single queued runnable and one sendRequests.
        binding.rvCommodity.removeCallbacks(refreshRunnable)
        binding.rvCommodity.post(refreshRunnable)
    }

    private val refreshRunnable = Runnable {
        sendRequests(renderManager.pendingRequests())
    }

    override fun commodityTabSelections(): Observable<Int> {
        return binding.tabCommodity.selections().map { it.position }
    }

    override fun secondTabSelections(): Observable<Int> {
        return binding.tabSecond.selections().map { it.position }
    }

    /**
     * The safe cast gives null when nothing is selected or the item is not an ExchangeItem.
     */
    override fun getSelectedExchange(): Exchange? =
        (binding.spinnerExchange.selectedItem as? ExchangeItem)?.exchange

    override fun refreshEvents(): Observable<Unit> {
        return binding.swipeRefresh.refreshes()
    }

    override fun renderData(data: CommodityData) {
        bindDescription(data)
    }

    fun bindDescription(data: CommodityData) {
        // Example: a shortText of "Gold futures" (12 chars) plus "Read More" (9) gives 22 chars.
        // The span runs from 12 to 12+9+1=22, covering " Read More" with its leading space up to
        // the end.
        val actionText = if (expanded) "Show Less" else "Read More"
        val description = if (expanded) data.fullText else data.shortText
        val value = "$description $actionText"
        val spannableString = SpannableString(value).apply {
            val startIndex = description.length
            val endIndex = description.length + actionText.length + 1 // +1 for space

            val colorSpan = ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.action_text_color)
            )

            setSpan(
                colorSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Flipping the flag and re-emitting the same data lets the text be rebuilt in
                    // the other mode.
                    expanded = !expanded
                    dataSubject.onNext(data)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // No call to super, so the default link colour and underline are not applied
                    // and the ForegroundColorSpan colour stays.
                    ds.isUnderlineText = false

                }
            }

            setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.layoutDescription.tvDescription.run {
            text = spannableString
            // Without a LinkMovementMethod, the ClickableSpan receives no taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
    fun initView() {
        // Shares eventSubject and the second tab row with the render manager.
        renderManager =
            RenderManager(
                uiMapper,
                eventSubject,
                binding.tabSecond
            )

        // Adapter Exchange
        thirdAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.spinnerExchange.adapter = thirdAdapter

        // List section adapter
        dataSection = ListSection(presenter::retry)
        // The section's retry action calls presenter.retry.
        dataSection.bindEvents(analyticsEvents)
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(dataSection)
        mLayoutManager = SafeLinearLayoutManager(requireContext())

        binding.rvCommodity.run {
            (itemAnimator as? SimpleItemAnimator)?.apply {
                // Turning off change animations stops rows from cross-fading when they are rebound
                // in place.
                supportsChangeAnimations = false
            }
            this.adapter = adapter
            layoutManager = mLayoutManager
        }

        // Kept in the base fragment's disposables, so the stream's lifetime follows theirs.
        disposables.add(
            getDataWithTimeout(1000L, TimeUnit.MILLISECONDS)
                .subscribe(::handleResponses)
        )
    }

    fun handleResponses(list: List<CommodityResponse>) {
        // Empty batches are skipped.
        if (list.isEmpty()) return
        list.forEach { response ->
            renderManager.render(response)
        }
    }


    override fun tabEvents(): Observable<CommodityEvent.TabSelectedEvent> {
        // Only TabSelectedEvent emissions from the shared eventSubject pass through.
        return eventSubject.ofType(CommodityEvent.TabSelectedEvent::class.java)
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the RecyclerView and its views be released. The presenter is
        // detached before the base cleanup runs.
        binding.rvCommodity.adapter = null
        presenter.detach()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.nav_notification -> {
                eventSubject.onNext(CommodityEvent.NotificationClick)
                true
            }

            R.id.nav_profile -> {
                eventSubject.onNext(CommodityEvent.ProfileClick)
                true
            }

            else ->
                super.onOptionsItemSelected(item)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The binding must exist before initView and the observable getters use it.
        binding = MarketFragmentCommodityBinding.bind(view)
        setTitleRes(R.string.market_page_title_market_commodity)
        initView()
        // Attached after initView, so the first render calls find renderManager, thirdAdapter and
        // dataSection set.
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

}
