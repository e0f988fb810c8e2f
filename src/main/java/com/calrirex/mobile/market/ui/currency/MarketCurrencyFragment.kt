/*
 * Shows currency market data as a list under two rows of tabs and an optional exchange spinner,
 * acting as the view for a presenter. Tab picks, spinner picks, refresh swipes, content toggles
 * and menu events go to the presenter as Rx streams, and the presenter calls back with UiState
 * updates. A successful load goes through renderManager.process into dataSection, then a posted
 * runnable sends the manager's pending requests. Stream responses, batched by getDataWithTimeout,
 * go back through renderManager.render. onViewCreated must bind the views and run setupViews
 * before presenter.attach, because the callbacks use the lateinit fields set there.
 */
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
import bw.ExchangeItem
import bw.toItems
import bw.toSelected
import streaming.CommodityResponse
import mapper.CommodityUiMapper
import mapper.translate
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import io.reactivex.subjects.PublishSubject
import adapters.ExchangeAdapterFactory
import io.reactivex.Observable
import com.jakewharton.rxbinding3.widget.itemSelections
import uistate.UiState
import ck.bind
import tabs.selections
import tabs.selectedTag
import com.calrirex.trading.core.trade.Exchange
import sections.ListSection
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import commodity.CommodityTab
import analytics.AnalyticsEvents
import util.ColorResolver
import selection.TabSelection
import selection.TabSelectionFactory
import state.CommodityState
import v60.ProgressDialog as EquityData
import equity.TabType
import content.CommodityData
import event.CommodityEvent
import currency.CurrencyPresenter
import c70.UserManager as CurrencyRenderManager
import currency.CurrencyView
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MarketCurrencyFragment : StreamingBaseFragment(), CurrencyView {

    lateinit var binding: FragmentFundTransferBinding
    @Inject
    lateinit var presenter: CurrencyPresenter
    /**
     * Toggled by the description's clickable span; it picks full or short text and the matching
     * action label in bindContent.
     */
    var isExpanded = false

    @Inject
    lateinit var uiMapper: CommodityUiMapper
    /**
     * Built in setupViews from uiMapper, intentSubject and tabSecond; dataLoader and
     * applyResponses need it to exist before they run.
     */
    lateinit var renderManager: CurrencyRenderManager
    lateinit var dataSection: ListSection
    lateinit var mLayoutManager: SafeLinearLayoutManager
    lateinit var thirdAdapter: ArrayAdapter<ExchangeItem>

    /**
     * Each tap on the description's action re-emits the same data here after isExpanded flips, so
     * subscribers of observeContent can trigger a rebuild.
     */
    val contentSubject: PublishSubject<CommodityData> = PublishSubject.create()
    /**
     * Shared event bus: menu clicks and the render manager (as uiEvents) push into it,
     * observeIntents exposes everything and observeItemIntents only TabSelectedEvent.
     */
    private val intentSubject: PublishSubject<CommodityEvent> = PublishSubject.create()

    /**
     * Kept as one instance so scheduleDataLoad can cancel an already queued post with
     * removeCallbacks.
     */
    private val dataLoader = Runnable {
        sendRequests(renderManager.pendingRequests())
    }

    override fun getMenuResId(): Int = R.menu.markets_menu

    /**
     * Replaces the whole section on each success: clear, then header, then items. It then queues
     * loading of whatever requests the manager reports as pending.
     */
    override fun renderEquityData(equityData: EquityData) {
        val (state, items) = renderManager.process(equityData)
        dataSection.clear()
        dataSection.setHeader(state)
        dataSection.addAll(items)
        scheduleDataLoad()
    }

    override fun getLayoutId(): Int = R.layout.market_fragment_currency

    /**
     * Null when no tab is selected or its tag is not a TabType.
     */
    override fun getSelectedCurrencyTab(): TabType? {
        return binding.tabCurrency.selectedTag() as? TabType
    }

    override fun observeExchangeSelections(): Observable<Int> {
        return binding.spinnerExchange.itemSelections()
    }

    override fun getSecondaryTab(): CommodityTab? {
        return binding.tabSecond.selectedTag() as? CommodityTab
    }

    /**
     * The loading flag is applied for every state. On success both tabs and mode are rebuilt from
     * scratch, so an old tab list never remains.
     */
    override fun renderCurrencyTabs(uiModel: UiState<List<TabType>>) {
        dataSection.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            dataSection.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val tabs = uiModel.data
            binding.tabCurrency.apply {
                removeAllTabs()
                tabMode = TabLayout.MODE_AUTO
                tabs.forEach { tab ->
                    addTab(newTab().setText(tab.translate()).setTag(tab))
                }
            }
        }
    }

    override fun observeCurrencyTabSelections(): Observable<Int> {
        return binding.tabCurrency.selections().map { it.position }
    }

    override fun getSelectedExchange(): Exchange? {
        return (binding.spinnerExchange.selectedItem as? ExchangeItem)?.exchange
    }

    override fun observeSecondaryTabSelections(): Observable<Int> =
        binding.tabSecond.selections().map { it.position }

    /**
     * During a swipe refresh, the loading flag only stops the refresh spinner and marks the
     * section refreshed, instead of toggling the section's own loader.
     */
    override fun onUiState(uiModel: UiState<EquityData>) {
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = uiModel.isLoading
            dataSection.refreshed()
        } else {
            dataSection.setLoading(uiModel.isLoading)
        }
        if (uiModel is UiState.ErrorState) {
            // Header is reset from the current tab pair before the error is shown, so the section
            // still reflects the selection.
            updateTabData()
            dataSection.showError(uiModel.error, 103)
        }
        if (uiModel is UiState.SuccessState) {
            renderEquityData(uiModel.data)
        }
    }

    override fun onContentData(data: CommodityData) {
        bindContent(data)
    }

    override fun observeRefresh(): Observable<Unit> {
        return binding.swipeRefresh.refreshes()
    }

    override fun observeContent(): Observable<CommodityData> {
        return contentSubject
    }

    /**
     * A header needs both a currency tab and a secondary tab. If either is missing, for example
     * after the secondary row was emptied, the section state is cleared instead.
     */
    fun updateTabData() {
        val tab = getSelectedCurrencyTab()
        val secondaryTab = getSecondaryTab()
        if (tab != null && secondaryTab != null) {
            val selection: TabSelection = TabSelectionFactory.create(tab, secondaryTab)
            dataSection.setHeader(CommodityState(tabSelection = selection))
        } else {
            dataSection.clearState()
        }
    }

    /**
     * Responses are rendered one by one in the order the batch delivered them.
     */
    fun applyResponses(responses: List<CommodityResponse>) {
        if (responses.isEmpty()) {
            return
        }
        responses.forEach { response ->
            renderManager.render(response)
        }
    }

    /**
     * Removing before posting leaves at most one dataLoader queued, so several renders in the same
     * frame cause a single sendRequests call.
     */
    fun scheduleDataLoad() {
        binding.recyclerView.removeCallbacks(dataLoader)
        binding.recyclerView.post(dataLoader)
    }

    /**
     * Example: short text "Gold" (4 chars) collapsed gives "Gold Read More" (14 chars). Spans run
     * from index 4 to 4+9+1=14, covering the separating space and the whole label.
     */
    fun bindContent(data: CommodityData) {
        val moreText: String = if (isExpanded) "Show Less" else "Read More"
        val description: String = if (isExpanded) data.fullText else data.shortText
        val builder = SpannableString("$description $moreText")

        val startIndex: Int = description.length
        val stopIndex: Int = description.length + moreText.length + 1
        builder.setSpan(
            ForegroundColorSpan(
                ColorResolver.getColor(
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
                override fun onClick(view: View) {
                    // Flipped before emitting so the rebuild shows the other text and label.
                    isExpanded = isExpanded.not()
                    contentSubject.onNext(data)
                }

                // Drops the default link underline; colour comes from the ForegroundColorSpan set
                // above.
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
            // Without a link movement method, the ClickableSpan would never receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun observeItemIntents(): Observable<CommodityEvent.TabSelectedEvent> {
        return intentSubject.ofType<CommodityEvent.TabSelectedEvent>(CommodityEvent.TabSelectedEvent::class.java)
    }

    override fun observeIntents(): Observable<CommodityEvent> = intentSubject

    /**
     * Order matters: renderManager, the spinner adapter and dataSection must exist before the
     * recycler adapter is attached and before batched responses can arrive.
     */
    fun setupViews() {
        renderManager = CurrencyRenderManager(
            uiMapper = uiMapper,
            uiEvents = intentSubject,
            tabLayout = binding.tabSecond,
        )
        thirdAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.spinnerExchange.adapter = thirdAdapter

        dataSection = ListSection(presenter::retry)
        val adapter: GroupAdapter<*> = GroupAdapter<GroupieViewHolder>().apply {
            add(dataSection)
        }
        dataSection.bindEvents(analyticsEvents)
        mLayoutManager = SafeLinearLayoutManager(requireContext())

        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = mLayoutManager
        // Coalesce closely spaced stream responses before applying them.
        disposables.add(
            getDataWithTimeout(1000, TimeUnit.MILLISECONDS)
                .subscribe { responses ->
                    applyResponses(responses)
                }
        )
    }

    /**
     * Clearing the adapter drops the recycler's hold on the section before the view is destroyed.
     * The presenter is detached so it no longer calls into this view.
     */
    override fun onDestroyView() {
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
        // The binding is set before anything else touches views, and the presenter attaches only
        // after setupViews has built the section and adapters.
        setHasOptionsMenu(true)
        binding = FragmentFundTransferBinding.bind(view)

        setTitleRes(R.string.market_page_title_market_currency)
        setupViews()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Reports whether the section says more items exist.
     */
    override fun canLoadMore(): Boolean {
        return dataSection.hasMoreItems
    }

    /**
     * Secondary tabs are rebuilt for every type. The spinner shows only for Currency with at least
     * one exchange, and then the first exchange is preselected. Otherwise the spinner is hidden,
     * and for Currency its adapter is emptied.
     */
    override fun renderSecondaryTabs(tabType: TabType) {
        binding.tabSecond.apply {
            removeAllTabs()
            tabMode = TabLayout.MODE_AUTO
            tabType.tabs().forEach { t ->
                addTab(newTab().setText(t.translate()).setTag(t))
            }
        }

        if (tabType == TabType.Currency) {
            binding.spinnerExchange.isVisible = tabType.exchanges().isNotEmpty()
            if (tabType.exchanges().isNotEmpty()) {
                thirdAdapter.bind(
                    binding.spinnerExchange,
                    tabType.exchanges().toItems(),
                    tabType.exchanges().first().toSelected(),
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
