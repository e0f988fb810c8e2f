/*
 * Shows a margin report as a scrolling list and connects its user actions to a presenter through
 * Rx streams. onViewCreated binds the view, builds the adapter and its single ListSection, and
 * then attaches the presenter. renderState rebuilds the list on each success state and decides
 * whether the allocation link and the add-funds prompt appear. Clicks, swipe refreshes and retry
 * events are exposed as Observables, while the consent and allocation subjects are handed out for
 * other code to push into and read back filtered. onDestroyView detaches the presenter before it
 * clears the adapter and stops any blink animation.
 */
package com.calrirex.mobile.tradingreportsui.tradingreport.margin

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrirex.mobile.coreui.blink.ForegroundColorBlinkAnimationHelper
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.tradingreportsui.R
import androidx.core.content.ContextCompat
import consentevents.ConsentEvent
import databinding.MarginBinding
import logging.ErrorLogger
import events.AllocationEvent
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import margincontract.MarginPresenter
import margincontract.MarginView
import marginevents.UiEvent
import marginitems.AllocationGroupViewModel
import marginitems.CashItemViewModel
import marginitems.EmptyAllocationViewModel
import marginitems.FundDetailViewModel
import marginitems.MarginItemViewModel
import marginmodel.MarginUiModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import analytics.AnalyticsEvents
import com.jakewharton.rxbinding4.swiperefreshlayout.refreshes
import textspans.highlightText
import uistate.UiState
import user.UserManager
import com.jakewharton.rxbinding4.view.clicks
import java.math.BigDecimal

class MarginFragment : PagerItemBaseFragment(), MarginView {

    /**
     * Set in onViewCreated, so every method that reads it, including the click and refresh
     * streams, must run after that.
     */
    lateinit var binding: MarginBinding

    @javax.inject.Inject lateinit var userManager: UserManager

    /**
     * Created in setupRecyclerView, so canLoadMore and renderState depend on the view having been
     * set up first.
     */
    lateinit var section: ListSection

    @javax.inject.Inject lateinit var presenter: MarginPresenter

    @javax.inject.Inject lateinit var errorLogger: ErrorLogger

    private var title = ""

    /**
     * Shared event stream: each MarginItemViewModel receives it to emit into, and showError pushes
     * Retry into it, while observers receive only the subtype they filter for.
     */
    private val uiEvent = PublishSubject.create<UiEvent>()

    /**
     * Kept so a running blink can be stopped before a new one starts and when the view is
     * destroyed.
     */
    private var blinkHelper: ForegroundColorBlinkAnimationHelper? = null
    override fun getPageTitle(): String
        = "margin"

    override fun getLayoutId(): Int
        = R.layout.fragment_margin

    private val mtfEventSubject = PublishSubject.create<ConsentEvent>()

    /**
     * Refreshed during renderState and parsed as a BigDecimal; it falls back to "0.00" when no
     * fund matches the cash name.
     */
    private var cashBalance: String = "";
    private val fundAllocEventSubject = PublishSubject.create<AllocationEvent>()

    /**
     * Only AllocationEventDone values pushed into fundAllocEvents get through, and other
     * AllocationEvent types are dropped.
     */
    override fun observeFundAllocation(): Observable<AllocationEvent.AllocationEventDone> {
        return fundAllocEventSubject.ofType(AllocationEvent.AllocationEventDone::class.java)
    }

    private var auxiliaryText =""
    private var secondaryText =""
    /**
     * Passes only the ConsentEventSuccess values pushed into mtfEvents.
     */
    override fun observeFundEvents(): Observable<ConsentEvent.ConsentEventSuccess> {
        return mtfEventSubject.ofType(ConsentEvent.ConsentEventSuccess::class.java)
    }


    fun setupRecyclerView() {
        val adapter = GroupAdapter<GroupieViewHolder>()

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            this.adapter = adapter
        }

        // Both the section callback and its event subject emit ScreenLoaded, the same value that
        // requestRefresh and requestReload send.
        section = ListSection { analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded) }
        section.setEventSubject(analyticsEvents)

        adapter.add(section)
    }

    override fun canLoadMore() = section.hasMoreItems

    override fun onDestroyView() {
        // Detached first so the presenter stops rendering into views that are being torn down.
        presenter.detach()
        binding.recyclerView.adapter = null
        blinkHelper?.stop()
        blinkHelper = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = MarginBinding.bind(view)
        setupRecyclerView()
        // Attached only after setupRecyclerView, because rendering writes into the section.
        presenter.attach()

        if (getLoadData()) analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)

    }

    override fun renderState(uiModel: UiState<MarginUiModel>, initialLoad: Boolean) {
        with(binding) {
            // This only ever turns list loading on; setRefreshState does not switch it off.
            setRefreshState(swipeRefresh, section, uiModel.isLoading)

            if (uiModel is UiState.ErrorState<*>) {
                errorLogger.logError(
                        "margin",
                        "TradingReport/MarginReport\"", uiModel.error
                )
                section.showError(uiModel.error)
            }

            if (uiModel is UiState.SuccessState<*>) {
                val data = (uiModel.data as MarginUiModel)

                // Cleared first so each success replaces the list instead of appending to it.
                section.reset()

                title = data.title

                data.funds.forEach { fund ->
                    section.add(MarginItemViewModel(fund, uiEvent))

                    // This scans the whole fund list on each pass of the loop, so every pass gives
                    // the same result, matched case-insensitively against a string resource; with
                    // no funds it keeps its previous value.
                    cashBalance =  data.funds.firstOrNull { it.name.equals(this@MarginFragment.getString(R.string.tr_rb_cash), ignoreCase = true)}?.balance?:"0.00"

                    // Each allocation becomes an expandable group headed by a CashItemViewModel;
                    // an item without details adds one placeholder row, otherwise it adds a header
                    // plus one row per detail, so an item with three details adds four rows.
                    fund.allocations.forEach { allocation ->
                        val parent = CashItemViewModel(allocation)
                        val allocationSection = ExpandableGroup(parent)

                        allocation.items.forEach { item ->
                            if (item.details.isEmpty()) {
                                allocationSection.add(EmptyAllocationViewModel(item))
                            } else {
                                allocationSection.add(AllocationGroupViewModel(item))
                                item.details.forEach { detail ->
                                    allocationSection.add(FundDetailViewModel(detail))
                                }
                            }
                        }

                        section.add(allocationSection)
                    }
                }

                // Hidden on the initial load even when the data allows it.
                setAllocationVisible(
                    data.isAllocationVisible() && !initialLoad
                )


                // With a cash balance of "0.00", flags of 2 and the allocation link hidden, flag
                // becomes true; a balance of "150.25" keeps it false.
                var flag = false
                if((BigDecimal(cashBalance) <= BigDecimal.ZERO)&&hasFundAllocationAccess()){
                    if(binding.txtFundAllocation.visibility!= View.VISIBLE){
                        flag = true
                    }
                }
                showAddFundsPrompt (flag)
                // Must follow setAllocationVisible because it reads that view's visibility.
                updateSpacingVisibility()

            }
        }
    }

    fun setAllocationVisible(visible: Boolean) {
        binding.txtFundAllocation.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun allocationClicks() = binding.txtFundAllocation.clicks()
    fun showAddFundsPrompt(visible: Boolean) {
        // Even a true request shows nothing unless the user is eligible.
        val shouldShow = visible && isAdditionalFundsEligible()

        if (shouldShow) {
            val context = binding.root.context
            val ctaText = context.getString(R.string.tr_text_add_funds_additional)
            // The highlighted part is the text after the "?" separator
            val ctaWord = ctaText.split("?")[1]

            val startColor = ContextCompat.getColor(context, R.color.action_text_color)
            val endColor = ContextCompat.getColor(context, R.color.color_secondary_variant)

            // The old helper is stopped before it is replaced, so two animations never drive the
            // same TextView.
            blinkHelper?.stop()
            blinkHelper = ForegroundColorBlinkAnimationHelper(
                binding.tvMtfAddFund,
                startColor,
                endColor
            )

            binding.tvMtfAddFund.highlightText(
                blinkHelper,
                ctaText,
                ctaWord
            )
        }

        // Set on both branches, so passing false hides a prompt that was shown earlier.
        binding.tvMtfAddFund.visibility =
            if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun swipeRefreshes() = binding.swipeRefresh.refreshes()

    override fun showError(msg: String) {
        showMessage(msg)
        // Every error shown also emits Retry, so subscribers of observeRetry react to each one.
        uiEvent.onNext(UiEvent.Retry)
    }

    override fun observeRetry(): Observable<UiEvent.Retry> {
        return uiEvent.ofType(UiEvent.Retry::class.java)
    }

    override fun observeAddFundRequests(): Observable<UiEvent.AddFund> {
        return uiEvent.ofType(UiEvent.AddFund::class.java)
    }

    override val mtfEvents: PublishSubject<ConsentEvent>
        get() = mtfEventSubject

    override val fundAllocEvents: PublishSubject<AllocationEvent>
        get() = fundAllocEventSubject

    override fun addFundClicks() = binding.tvMtfAddFund.clicks()

    override fun showToolbarTitle() = setToolbarTitle(title)

    override fun requestRefresh() = analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)

    fun requestReload() = analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)

    override fun hideFundAllocation() {
        binding.txtFundAllocation.visibility = View.GONE
    }

    fun setRefreshState(
        layout: SwipeRefreshLayout,
        list: ListSection,
        visible: Boolean
    ) {
        // The list loading state is only switched on here, while the refresh spinner follows the
        // flag both ways.
        if (visible) list.setLoading(true)
        layout.isRefreshing = visible
    }

    fun updateSpacingVisibility() {
        // The spacer is visible exactly when the allocation link is hidden.
        binding.viewSpacing.visibility = if (binding.txtFundAllocation.visibility
            == View.VISIBLE) View.GONE else View.VISIBLE
    }

    fun isAdditionalFundsEligible(): Boolean {
        val details = userManager.getUser()?.details

        // A missing user or missing details counts as neither blocked nor eligible, which makes
        // the result false.
        val isBlocked = details?.isBlocked ?: false
        val isEligible = details?.isEligible ?: false

        return !isBlocked && isEligible
    }

    fun hasFundAllocationAccess(): Boolean {

        // A missing user yields 0 and so no access; flags of 1, 2 or 3 grant access, while 4 does
        // not.
        val flags = userManager.getUser()?.details?.fundAllocationFlags?:0

        // Either of the two lowest flag bits grants access
        return ((flags and 1) == 1) ||
                ((flags and 2) == 2)
    }
}
