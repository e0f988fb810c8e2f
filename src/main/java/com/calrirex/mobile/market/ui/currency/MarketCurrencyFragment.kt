package com.calrirex.mobile.market.ui.currency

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
import androidx.core.view.isVisible
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.market.ui.R
import viewbinding.FragmentFundTransferBinding
import exchange.ExchangeItem
import exchange.ExchangeMapper
import stream.CommodityResponse
import mapper.CommodityUiMapper
import mapper.TabMapper
import swiperefresh.SwipeRefreshEvents
import subjects.PublishSubject
import adapters.ExchangeAdapterFactory
import reactive.Observable
import spinner.RxSpinner
import uistate.UiState
import binder.AdapterBinder
import tabs.selections
import tabs.TabTypeAdapter
import markets.Exchange
import section.ListSection
import grouping.GroupAdapter
import grouping.ViewHolder
import commodity.CommodityTab
import analytics.AnalyticsEvents
import color.ColorResolver
import selection.TabSelection
import selection.TabSelectionFactory
import state.CommodityState
import equity.EquityData
import equity.TabType
import content.CommodityData
import event.CommodityEvent
import currency.CurrencyPresenter
import currency.CurrencyRenderManager
import currency.CurrencyView
import java.util.concurrent.TimeUnit

class MarketCurrencyFragment : StreamingBaseFragment(), CurrencyView {

    lateinit var binding: FragmentFundTransferBinding
    lateinit var presenter: CurrencyPresenter
    var isExpanded = false

    lateinit var uiMapper: CommodityUiMapper
    lateinit var renderManager: CurrencyRenderManager
    lateinit var dataSection: ListSection
    lateinit var mLayoutManager: SafeLinearLayoutManager
    lateinit var thirdAdapter: ArrayAdapter<ExchangeItem>

    val contentSubject: PublishSubject<CommodityData> = PublishSubject.create()
    private val intentSubject: PublishSubject<CommodityEvent> = PublishSubject.create()

    /**
     * Reads renderManager when it runs, so it must only be posted after setupViews() has set it.
     */
    private val dataLoader = Runnable {
        sendRequests(renderManager.currentTabs())
    }

    override fun getMenuResId(): Int = R.menu.markets_menu

    override fun renderEquityData(equityData: EquityData) {
        val (state, items) = renderManager.mapEquity(equityData)
        dataSection.clear()
        dataSection.setHeader(state)
        dataSection.addItems(items)
        scheduleDataLoad()
    }

    override fun getLayoutResId(): Int = R.layout.market_fragment_currency

    override fun getSelectedCurrencyTab(): TabType? {
        return TabTypeAdapter.fromTab<TabType>(binding.tabCurrency)
    }

    override fun observeExchangeSelections(): Observable<Int> {
        return RxSpinner.selections<Int>(binding.spinnerExchange)
    }

    override fun getSecondaryTab(): CommodityTab? {
        return TabTypeAdapter.fromTab<CommodityTab>(binding.tabSecond)
    }

    override fun renderCurrencyTabs(uiModel: UiState<List<TabType>>) {
        dataSection.setState(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            dataSection.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val tabs = uiModel.data
            // Tabs are rebuilt from scratch, and each tag holds its TabType so
            // getSelectedCurrencyTab() can read it back.
            binding.tabCurrency.apply {
                removeAllTabs()
                tabMode = TabLayout.MODE_AUTO
                tabs.forEach { tab ->
                    addTab(newTab().setText(TabMapper.forTabType(tab)).setTag(tab))
                }
            }
        }
    }

    override fun observeCurrencyTabSelections(): Observable<Int> {
        return binding.tabCurrency.selections().map { it.position }
    }

    override fun getSelectedExchange(): Exchange? {
        // Null when nothing is selected or the item is not an ExchangeItem.
        return (binding.spinnerExchange.selectedItem as? ExchangeItem)?.exchange
    }

    override fun observeSecondaryTabSelections(): Observable<Int> =
        binding.tabSecond.selections().map { it.position }

    override fun onUiState(uiModel: UiState<EquityData>) {
        // During a pull-to-refresh the spinner stays up only while loading. Otherwise the section
        // shows its own loading state.
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = uiModel.isLoading
            dataSection.showLoading()
        } else {
            dataSection.setState(uiModel.isLoading)
        }
        if (uiModel is UiState.ErrorState) {
            // Refreshes the header from the current tab selection before the error view is shown.
            updateTabData()
            dataSection.showErrorView(uiModel.error, 103)
        }
        if (uiModel is UiState.SuccessState) {
            renderEquityData(uiModel.data)
        }
    }

    override fun onContentData(data: CommodityData) {
        bindContent(data)
    }

    override fun observeRefresh(): Observable<Unit> {
        return SwipeRefreshEvents.refreshes(binding.swipeRefresh)
    }

    override fun observeContent(): Observable<CommodityData> {
        return contentSubject
    }

    fun updateTabData() {
        val tab = getSelectedCurrencyTab()
        val secondaryTab = getSecondaryTab()
        // A header is shown only when both a currency tab and a secondary tab are selected.
        // Otherwise it is removed.
        if (tab != null && secondaryTab != null) {
            val selection: TabSelection = TabSelectionFactory.create(tab, secondaryTab)
            dataSection.setHeader(CommodityState(tabSelection = selection))
        } else {
            dataSection.removeHeader()
        }
    }

    fun applyResponses(responses: List<CommodityResponse>) {
        // An empty buffer window is ignored.
        if (responses.isEmpty()) {
            return
        }
        responses.forEach { response ->
            renderManager.renderResponse(response)
        }
    }

    /**
     * Removing before posting keeps at most one pending load, so several renders in one frame send
     * a single request for the tabs current when it runs.
     */
    fun scheduleDataLoad() {
        binding.recyclerView.removeCallbacks(dataLoader)
        binding.recyclerView.post(dataLoader)
    }

    /**
     * Rebuilds the whole description on every call, so toggling isExpanded and re-emitting the
     * same data swaps between collapsed and expanded text.
     */
    fun bindContent(data: CommodityData) {
        val moreText: String = if (isExpanded) "Show Less" else "Read More"
        val description: String = if (isExpanded) data.expandedText else data.collapsedText
        val builder = SpannableString("$description $moreText")

        // The text is "$description $moreText", and the span runs from the end of the description
        // to the end of the string, covering the space and the link label. For example, a
        // 4-character description with "Read More" (9) gives a 14-character string, styled from 4
        // to 14.
        val startIndex: Int = description.length
        val stopIndex: Int = description.length + moreText.length + 1
        builder.setSpan(
            ForegroundColorSpan(
                ColorResolver.resolve(
                    requireContext(),
                    R.color.action_text_color,
                )
            ),
            startIndex,
            stopIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            object : ClickableSpan() {
                // Flips the expanded flag and pushes the same data back through contentSubject,
                // which observeContent() exposes to observers.
                override fun onClick(view: View) {
                    isExpanded = isExpanded.not()
                    contentSubject.onNext(data)
                }

                // Keeps the link coloured by the ForegroundColorSpan but without the default
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            },
            startIndex,
            stopIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        with(binding.headerBinding.descriptionView) {
            text = builder
            // Without LinkMovementMethod the TextView does not forward taps to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun observeItemIntents(): Observable<CommodityEvent.TabSelectedEvent> {
        return intentSubject.ofType<CommodityEvent.TabSelectedEvent>(CommodityEvent.TabSelectedEvent::class.java)
    }

    override fun observeIntents(): Observable<CommodityEvent> = intentSubject

    fun setupViews() {
        renderManager = CurrencyRenderManager(
            uiMapper = uiMapper,
            intentSubject = intentSubject,
            secondaryTabs = binding.tabSecond,
        )
        thirdAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.spinnerExchange.adapter = thirdAdapter

        dataSection = ListSection(clickListener = clickListener)
        val adapter: GroupAdapter<*> = GroupAdapter<ViewHolder>().apply {
            add(dataSection)
        }
        dataSection.attach(analyticsSubject)
        mLayoutManager = SafeLinearLayoutManager(requireContext())

        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = mLayoutManager
        // Coalesce closely spaced stream responses before applying them.
        disposables.add(
            onBufferedStreamReceived(1000, TimeUnit.MILLISECONDS)
                .subscribe { responses ->
                    applyResponses(responses)
                }
        )
    }

    override fun onDestroyView() {
        // The adapter is dropped and the presenter detached before the base class tears down the
        // view.
        binding.recyclerView.adapter = null
        presenter.detach()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_notification -> {
                intentSubject.onNext(CommodityEvent.NotificationClick)
                true
            }

            R.id.nav_profile -> {
                intentSubject.onNext(CommodityEvent.ProfileClick)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        binding = FragmentFundTransferBinding.bind(view)

        setTitleRes(R.string.market_page_title_market_currency)
        // binding must be set first, and setupViews() must run before presenter.attach(), because
        // the render methods use the lateinit dataSection, renderManager and thirdAdapter set
        // there.
        setupViews()
        presenter.attach()
        analyticsSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun canLoadMore(): Boolean {
        return dataSection.hasMoreData()
    }

    override fun renderSecondaryTabs(tabType: TabType) {
        binding.tabSecond.apply {
            removeAllTabs()
            tabMode = TabLayout.MODE_AUTO
            tabType.tabs().forEach { t ->
                addTab(newTab().setText(TabMapper.forCommodityTab(t)).setTag(t))
            }
        }

        // The exchange spinner is shown only for the Currency tab type, and only when it has
        // exchanges. An empty list hides it and clears its adapter.
        if (tabType == TabType.Currency) {
            binding.spinnerExchange.isVisible = tabType.exchanges().isNotEmpty()
            if (tabType.exchanges().isNotEmpty()) {
                AdapterBinder.bind(
                    adapter = thirdAdapter,
                    spinner = binding.spinnerExchange,
                    ids = ExchangeMapper.toIds(tabType.exchanges()),
                    labels = ExchangeMapper.toNames(
                        tabType.exchanges().toList()
                    ),
                    true
                )
            } else {
                thirdAdapter.clear()
            }
        } else {
            binding.spinnerExchange.isVisible = false
        }

    }

    override fun getPageTitle(): String = "market_currency"
}
