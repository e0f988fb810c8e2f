/*
 * Hosts the market derivatives screen: a tab row of derivative types, a second tab row and an
 * optional instrument spinner pick what is shown in a list section. A presenter is started once
 * setupViews has created the adapters, and it drives the screen through the view callbacks; user
 * input flows back to it as Rx streams (tab and spinner positions, pull-to-refresh, actionSubject
 * events, dataSubject re-emits). Streamed responses arriving through getDataWithTimeout are handed
 * to renderManager one by one. Rendered derivative data is pushed into dataSection, and a posted
 * Runnable then sends whatever requests renderManager still has pending.
 */
package com.calrirex.mobile.market.ui.fno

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

import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.market.ui.R

import databinding.MarketDerivativeBinding
import c70.UserManager
import derivative.MarketDerivativePresenter
import streaming.CommodityResponse
import mapper.CommodityUiMapper
import mapper.translate
import io.reactivex.subjects.PublishSubject
import adapters.ExchangeAdapterFactory
import io.reactivex.Observable
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import selection.TabSelectionFactory
import ck.bind
import tabs.selections
import tabs.selectedTag
import state.CommodityState
import instrument.InstrumentOption
import instrument.toOption
import instrument.toOptions
import commodity.CommodityInstrument
import commodity.CommodityTab
import analytics.AnalyticsEvents
import content.CommodityData
import model.DerivativeData
import model.DerivativeTabType
import event.CommodityEvent

import java.util.concurrent.TimeUnit
import javax.inject.Inject
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.widget.itemSelections

class MarketDerivativeFragment : StreamingBaseFragment(), MarketDerivativeView {

    lateinit var binding: MarketDerivativeBinding
    @Inject lateinit var presenter: MarketDerivativePresenter

    // ── Derivatives ───────────────────────────────────────────────────────────
    lateinit var dataSection: ListSection
    lateinit var mLayoutManager: SafeLinearLayoutManager
    lateinit var renderManager: UserManager
    @Inject lateinit var uiMapper: CommodityUiMapper
    /**
     * Shared with renderManager and fed by the options menu; it is the single source behind both
     * actionStream and actionEventsOfType.
     */
    private val actionSubject: PublishSubject<CommodityEvent> = PublishSubject.create()

    /**
     * Chooses between fullText and shortText in renderExpandableText; only the clickable toggle
     * span flips it.
     */
    var expanded = false

    lateinit var thirdAdapter: ArrayAdapter<InstrumentOption>
    /**
     * Emits the same CommodityData again after each toggle click, so a subscriber of dataStream
     * can redraw it with the flipped expanded flag.
     */
    val dataSubject: PublishSubject<CommodityData> = PublishSubject.create()
    override fun dataStream(): Observable<CommodityData> = dataSubject

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        binding = MarketDerivativeBinding.bind(view)
        setTitleRes(R.string.market_page_title_market_derivatives)
        setupViews()
        // Runs after setupViews because the view callbacks the presenter invokes read lateinit
        // fields (dataSection, renderManager, thirdAdapter) that setupViews assigns.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // Detaches the adapter before releasing the presenter so the RecyclerView stops
        // referencing the list section once the view is gone.
        binding.recyclerView.adapter = null
        presenter.release()
        super.onDestroyView()
    }

    override fun onSelectionChanged(args: MarketDerivativeView.SelectionData) {


    }

    // ── Setup ─────────────────────────────────────────────────────────────────
    fun setupViews() {
        // Receives actionSubject and the second TabLayout, so the events it publishes land in the
        // same stream returned by actionStream.
        renderManager = UserManager(uiMapper, actionSubject, binding.tabSecond)
        thirdAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.spinnerInstruments.adapter = thirdAdapter
        // A retry action in the list section calls straight back into the presenter.
        dataSection = ListSection(presenter::retry)
        val adapter = GroupAdapter<GroupieViewHolder>().apply { add(dataSection) }
        dataSection.bindEvents(analyticsEvents)
        mLayoutManager = SafeLinearLayoutManager(requireContext())
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = mLayoutManager

        // Each emission is a list of responses, and each list is rendered in order; the
        // subscription is held in disposables so it is disposed together with the base fragment's
        // other subscriptions.
        disposables.add(
            getDataWithTimeout(1_000, TimeUnit.MILLISECONDS)
                .subscribe { applyResponses(it) }
        )
    }

    override fun refreshEvents(): Observable<Unit> = binding.swipeRefresh.refreshes()

    // ── Tab selections ────────────────────────────────────────────────────────
    override fun getDerivativeTab(): DerivativeTabType? =
        binding.tabDerivative.selectedTag() as DerivativeTabType?

    override fun secondTabSelections(): Observable<Int> =
        binding.tabSecond.selections().map { it.position }

    override fun derivativeTabSelections(): Observable<Int> =
        binding.tabDerivative.selections().map { it.position }

    override fun getSecondTab(): CommodityTab? =
        binding.tabSecond.selectedTag() as CommodityTab?

    override fun getSelectedInstrument(): CommodityInstrument? =
        (binding.spinnerInstruments.selectedItem as? InstrumentOption)?.instrument

    /**
     * RxBinding's item-selection stream of spinner positions, which also reports the current
     * position when subscribed.
     */
    override fun instrumentSelections(): Observable<Int> =
        binding.spinnerInstruments.itemSelections()


    override fun showDerivativeTabs(
        uiModel: UiState<List<DerivativeTabType>>,
        setupSelections: Boolean
    ) {
        // The loading flag is applied before the branch, so it is updated for every state,
        // including a loading state that falls through the when.
        dataSection.setLoading(uiModel.isLoading)

        when (uiModel) {
            is UiState.ErrorState -> dataSection.showError(uiModel.error)
            is UiState.SuccessState -> {
                val tabList=uiModel.data
                binding.tabDerivative.apply {
                    removeAllTabs()
                    // TabLayout selects the first tab added to an empty row, so tabs rebuilt here
                    // start on index 0 unless changed below.
                    tabMode = TabLayout.MODE_AUTO
                    tabList.forEach { tab ->
                        addTab(newTab().setText(tab.translate()).setTag(tab))
                    }
                }
                if (setupSelections)
                    // Moves the selection to the second tab, e.g. for [A, B, C] tab B ends up
                    // selected; with fewer than two tabs getTabAt returns null and the default
                    // stays.
                    binding.tabDerivative.getTabAt(1)?.select()
            }
        }
    }

    override fun showSelection(data: DerivativeTabType, savedSelection: MarketDerivativeView.SelectionData?) {
        val selectionData = savedSelection
        val hasSavedSelection = selectionData != null
        // A saved spinner choice is matched by instrument name against filterName; no match leaves
        // it null and the first instrument is used.
        val savedInstrument = InstrumentOption.repository.all()
            .find { it.instrument.name == selectionData?.filterName }

        binding.tabSecond.apply {

            removeAllTabs()
            tabMode = TabLayout.MODE_AUTO
            data.tabs.forEach { tab ->
                val tabItem = newTab().setText(tab.translate()).setTag(tab)
                addTab(tabItem)
                // Restores the saved second tab by comparing each tab's value with tabName; with
                // no saved selection the TabLayout default (the first tab) stays selected.
                if (hasSavedSelection && tab.value == selectionData?.tabName) {
                    tabItem.select()
                }
            }

        }
        binding.spinnerInstruments.apply {
            // Hides the spinner when the derivative type has no instruments and empties its
            // adapter so a stale list is not kept.
            visibility = if (data.instruments.isEmpty()) View.GONE else View.VISIBLE
            if (data.instruments.isEmpty()) {
                thirdAdapter.clear()
            } else {
                thirdAdapter.bind(
                    this,
                    data.instruments.toOptions(),
                    when {
                        hasSavedSelection && savedInstrument != null -> savedInstrument
                        else -> data.instruments.first().toOption()
                    },
                    true
                )
            }
        }
    }

    /**
     * Builds a request state only when both tab rows have a selection; otherwise the section's
     * state is cleared.
     */
    fun requestDerivativeData() {
        val derivativeTab = getDerivativeTab()
        val commodityTab = getSecondTab()
        if (derivativeTab != null && commodityTab != null) {
            val requests = TabSelectionFactory.create(derivativeTab, commodityTab)
            dataSection.setState(CommodityState(requests))
        } else {
            dataSection.clearState()
        }
    }

    fun applyResponses(responses: List<CommodityResponse>) {
        if (responses.isEmpty()) return
        responses.forEach { renderManager.render(it) }
    }

    /**
     * During a swipe refresh the refresh indicator follows the loading flag and the section is
     * told it was refreshed; otherwise the section shows loading itself.
     */
    override fun showDerivativeState(uiModel: UiState<DerivativeData>) {
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = uiModel.isLoading
            dataSection.refreshed()
        } else {
            dataSection.setLoading(uiModel.isLoading)
        }
        if (uiModel is UiState.ErrorState) {
            // On error the request state is rebuilt from the current tabs first, so the error is
            // shown against a fresh state.
            requestDerivativeData()
            dataSection.showError(uiModel.error, 102)
        }
        if (uiModel is UiState.SuccessState) {
            showDerivativeData(uiModel.data)
        }
    }

    override fun showDerivativeData(derivativeData: DerivativeData) {
        val (state, items) = renderManager.process(derivativeData)
        // Reset comes first so items and state from the previous data are not carried over.
        dataSection.reset()
        dataSection.setState(state)
        dataSection.setItems(items)
        scheduleRender()
    }

    /**
     * Kept as one instance so removeCallbacks can cancel an earlier post of it.
     */
    val renderTask = Runnable { refreshRender() }

    fun scheduleRender() {
        binding.recyclerView.apply {
            // Several showDerivativeData calls before the posted task runs collapse into a single
            // refreshRender.
            removeCallbacks(renderTask)
            post(renderTask)
        }
    }

    private fun refreshRender() {
        sendRequests(renderManager.pendingRequests())
    }

    override fun showExpandableText(data: CommodityData) {
        renderExpandableText(data)
    }

    // ── Expandable text ───────────────────────────────────────────────────────
    fun renderExpandableText(data: CommodityData) {
        val toggleText = if (expanded) "Show Less" else "Read More"
        val baseText = if (expanded) data.fullText else data.shortText
        val spannable = SpannableString("$baseText $toggleText")
        val toggleStart = baseText.length
        val toggleEnd = baseText.length + toggleText.length + 1

        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.action_text_color)),
            toggleStart, toggleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                expanded = !expanded
                dataSubject.onNext(data)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, toggleStart, toggleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.expandable.text.apply {
            text = spannable
            // Without LinkMovementMethod the TextView would not dispatch taps to the
            // ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    // ── Streams ───────────────────────────────────────────────────────────────
    override fun actionEventsOfType(): Observable<CommodityEvent.TabSelectedEvent> =
        actionSubject.ofType(CommodityEvent.TabSelectedEvent::class.java)

    override fun actionStream(): Observable<CommodityEvent> =
        actionSubject

    fun canLoadMore() = dataSection.hasMoreItems

    override fun getPageTitle(): String = "market_derivatives"

    // ── Options menu ──────────────────────────────────────────────────────────
    override fun getMenuResId() = R.menu.markets_menu

    /**
     * Handled items return true; any other item goes to the base implementation and its result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_notification -> actionSubject.onNext(CommodityEvent.NotificationClick)
            R.id.nav_profile -> actionSubject.onNext(CommodityEvent.ProfileClick)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun getLayoutId() = R.layout.market_fragment_market_derivative

}
