/*
 * Shows net and day positions as a list whose prices stream in live, with an MTM and buy/sell
 * summary above it, and turns user actions into NetPositionEvent emissions. The observe* methods
 * are the NetPositionView streams, and most of them narrow the single eventRelay by type.
 * Callbacks such as onPositionsState and onSquareOffAllState receive UiState results and update
 * the list, dialogs and summary. setItems fills items, the section and the selection adapter
 * together; a debounced runnable then publishes the broadcast requests of the visible rows through
 * streamingRelay, and price updates come back through onStreamingUpdate. Conversions and order
 * placement go through the interactive provider, and their success paths send ListRefresh
 * analytics events after fixed delays.
 */
package com.calrirex.mobile.tradingreportsui.tradingreport.netposition

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import analytics.CleverTapEvent
import analytics.CleverTapLogger

import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import com.calrirex.mobile.coreui.dialog.SuccessDialog
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.mobile.tradingreportsui.tradingreport.ReportProgressBar
import com.calrirex.mobile.tradingreportsui.tradingreport.dialog.DialogModel
import com.calrirex.mobile.tradingreportsui.tradingreport.dialog.OrderTradeDialog
import com.calrirex.mobile.tradingreportsui.tradingreport.dialog.ProgressDialogModel
import com.calrirex.mobile.tradingreportsui.tradingreport.pager.TradingReportsPagerFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener

import interactive.InteractiveState

import convertposition.ConvertPositionRequest

import convertresult.ConvertResult

import databinding.MtmBplBinding
import databinding.NetPositionBinding

import logging.ErrorLogger

import errorreport.ErrorReport

import interactive.InteractiveProvider

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import recycler.visibleItems

import netpositionmvp.NetPositionEvent
import netpositionmvp.NetPositionItem
import netpositionmvp.NetPositionPresenter
import netpositionmvp.NetPositionRow
import netpositionmvp.NetPositionView

import ordertradebook.DayPosition
import ordertradebook.NetPosition
import ordertradebook.NetPositionSummary
import ordertradebook.Position

import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.ProductType

import product.ProductNameProvider

import reportdata.NetPositionReportType
import reportdata.isNetReportType
import reportdata.toMtmSummary

import common.EmptyStateItem
import common.RefreshEvent
import reportsevents.UiEvent
import common.PresenterRegistry
import common.getRefreshEvent
import common.getRefreshSubject

import analytics.AnalyticsEvents

import scrip.toAmountText

import sections.ListSection

import selection.SelectionAdapter

import dz.BroadcastRequest

import streaming.CommodityResponse

import uistate.UiState

import user.UserManager

import validation.UserValidationManager

import validation.ActionResult

import viewext.setVisible
import viewext.toChangeText

class NetPositionFragment :
    PagerItemBaseFragment(),
    NetPositionView {
    // ---- Properties ---------------------------------------------------------
    private var expanded = false
    /**
     * Set by publishStreamingSymbols to true when more than 50 items are held. The scroll listener
     * republishes visible symbols only while it is true, so with 50 rows or fewer, scrolling never
     * changes the published list.
     */
    private var paginated = false
    @Inject lateinit var productNameProvider: ProductNameProvider
    /**
     * Counts the orders reported so far by the current placeOrders run. It is reset to 0 when the
     * run starts and incremented once per emitted order to drive the progress dialog.
     */
    private var placedCount = 0
    // Collaborators
    @Inject lateinit var presenter: NetPositionPresenter
    @Inject lateinit var interactive: InteractiveProvider
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var validationManager: UserValidationManager
    @Inject lateinit var cleverTapLogger: CleverTapLogger
    @Inject
    lateinit var errorLogger: ErrorLogger

    // View binding + adapters
    lateinit var binding: NetPositionBinding
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var section: ListSection
    lateinit var mLayoutManager: SafeLinearLayoutManager

    // List state
    private val items: MutableList<NetPositionItem> = mutableListOf()
    /**
     * Single-selection mode. It receives the same rows as the section in setItems, and the item
     * click listener selects through it.
     */
    private val selection = SelectionAdapter<SelectionAdapter.Item>().apply { setSingleSelection(true) }

    // Streaming/UI subjects
    private val streamingRelay = BehaviorRelay.createDefault(emptyList<BroadcastRequest>())
    /**
     * A hot subject shared by the rows, the tab listener, the dialogs and the observe* streams.
     * Events emitted before a subscriber attaches are not replayed to it.
     */
    val eventRelay: PublishSubject<NetPositionEvent> = PublishSubject.create<NetPositionEvent>()
    /**
     * Kept as one instance so scheduleRefresh can remove a pending post before posting it again.
     */
    private val refreshRunnable = Runnable {
        publishStreamingSymbols()
    }

    // Filter source for type-safe events
    lateinit var filterApplied: PublishSubject<UiEvent>

    // ---- Lifecycle ----------------------------------------------------------

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The binding must exist before the setup calls, which read the tab layout, recycler view
        // and summary views. The presenter starts last, so the subjects, tabs and section it may
        // read are already in place.
        super.onViewCreated(view, savedInstanceState)
        binding = NetPositionBinding.bind(view)
        setupTabsAndObservers()
        setupRecyclerView()
        presenter.start()
        PresenterRegistry.register(presenter)
        // ScreenLoaded is sent at creation only when getLoadData returns true.
        if (getLoadData()) {
            analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        }
    }

    override fun onDestroyView() {
        // The presenter is disposed while the binding still exists, before the adapter is detached
        // and the base class tears down the view.
        presenter.dispose()

        // Detaching the adapter stops the RecyclerView from holding the group adapter and its
        // items after the view is gone.
        binding.recyclerView.adapter = null

        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_net_position

    /**
     * Reads the lateinit section, so it may only be called after setupRecyclerView has run.
     */
    fun isEmptyState(): Boolean = !section.hasItems()

    // ---- Setup --------------------------------------------------------------

    fun setupTabsAndObservers() {
        // Filter events come from the parent pager's menu actions. When the parent is not a
        // TradingReportsPagerFragment, a fresh subject is used, and observeFilterChanges never
        // emits.
        filterApplied = (parentFragment as? TradingReportsPagerFragment)?.menuActionEvents
            ?: PublishSubject.create()
        val tabs = binding.tabLayout
        // Tabs are added in NET, then DAY order, and each carries its report type as its tag,
        // which getSelectedReportType reads back. TabLayout selects the first tab added to an
        // empty layout, and that happens before the listener below is registered, so the initial
        // NET selection sends no TabSelected event.
        listOf(NetPositionReportType.NET, NetPositionReportType.DAY)
            .forEach {
                tabs.addTab(
                    tabs.newTab().apply {
                        setText(it.titleRes)
                        tag = it
                    },
                )
            }
        tabs.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}

                // Only tabs tagged with a NetPositionReportType emit. The event gets the type
                // string, and the analytics event gets its lower-case form.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    (tab.tag as? NetPositionReportType)?.let { type ->
                        eventRelay.onNext(NetPositionEvent.TabSelected(type.type))
                        cleverTapLogger.logEvent(
                            CleverTapEvent(
                                type.type.lowercase(),
                                "reports_positions",
                                "Hamburger",
                            ),
                        )
                    }
                }
            },
        )

        // Share successful convert results between the two subscribers below.
        val convertPosSuccess: Observable<ConvertResult> =
            interactive
                .convertResults()
                .filter(::isConvertSuccess)
                .share()

        // Show the converted dialog on the UI thread.
        convertPosSuccess
            .observeOn(schedulers.main)
            .subscribe(::handleConvertSuccess)
            .addTo(disposables)

        // Refresh five seconds after a successful convert.
        convertPosSuccess
            .delay(5, TimeUnit.SECONDS, schedulers.main)
            .subscribe(::notifyDelayedRefresh)
            .addTo(disposables)
    }

    /**
     * Keeps only results whose status reports success, so failed conversions reach neither
     * subscriber.
     */
    private fun isConvertSuccess(result: ConvertResult): Boolean = result.status.isSuccess()

    /**
     * The result's content is not used; every successful conversion shows the same converted
     * message.
     */
    private fun handleConvertSuccess(result: ConvertResult) {
        showPositionConvertedDialog()
    }

    /**
     * Runs on the main scheduler five seconds after each successful conversion, as set up in
     * setupTabsAndObservers.
     */
    private fun notifyDelayedRefresh(result: ConvertResult) {
        analyticsEvents.onNext(AnalyticsEvents.ListRefresh)
    }

    fun setupRecyclerView() {
        val ctx = requireContext()
        // The section's callback asks for a load through the same ScreenLoaded event that
        // onViewCreated and requestLoad send.
        section = ListSection { analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded) }
        groupAdapter =
            GroupAdapter<GroupieViewHolder>().apply {
                add(section)
            }
        mLayoutManager = SafeLinearLayoutManager(ctx)
        with(binding.recyclerView) {
            layoutManager = mLayoutManager
            // The list declares a fixed size, and change animations are switched off, so rows
            // updated by streaming prices redraw in place without a change animation.
            setHasFixedSize(true)
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            // Republish the visible streaming symbols once scrolling stops
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int,
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Republishing happens only for paginated lists and only once scrolling
                        // settles to idle, through the debounce in scheduleRefresh.
                        if (isPaginated()) {
                            if (newState ==
                                RecyclerView.SCROLL_STATE_IDLE
                            ) {
                                scheduleRefresh()
                            }
                        }
                    }
                },
            )
        }
    }

    // ---- NetPositionView: state & UI updates -------------------------------

    override fun onPositionsState(uiModel: UiState<out List<NetPositionRow>>) {
        // Loading is switched on here only. Nothing in this method calls setLoading(false); the
        // error and success branches change the section instead.
        if (uiModel.isLoading) {
            section.setLoading(true)
        }
        // The swipe indicator follows loading in both directions, so it stops on any state that is
        // not loading.
        binding.swipeRefresh.isRefreshing = uiModel.isLoading
        // On error, the square-off-all action is hidden and its colour is recomputed.
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError("netposition", "", error)
            section.showError(error)
            binding.txtSquareOffAll.setVisible(false)
            updateSquareOffButtonColor()
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // An empty success clears the list and passes an empty list to updateSummaryTotals, so
            // buy, sell and turnover all show 0.
            if (data.isEmpty()) {
                showEmptyState()
                updateSummaryTotals(binding.lyMtmBpl, emptyList())
            } else {
                // Unlike onPositionsReceived, this path does not restore the scroll position.
                setItems(data)
            }
        }
    }

    /**
     * Unlike onPositionsState, an empty list here leaves the buy, sell and turnover totals as they
     * were.
     */
    override fun onPositionsReceived(data: List<NetPositionRow>) {
        if (data.isEmpty()) {
            showEmptyState()
            return
        }
        // Captured before setItems replaces the rows, so the first visible position can be
        // restored afterwards.
        val position = mLayoutManager.findFirstVisibleItemPosition()
        setItems(data)
        // If a row kept its expanded state through buildItems, the list scrolls to that row.
        // Otherwise the old position is restored after layout, and this is skipped when the
        // position was -1 or now lies past the end, e.g. position 12 with only 10 rows.
        items.firstOrNull { it.isExpanded() }?.let(::scrollToItemDeferred)
            ?: binding.recyclerView.post { scrollToPositionIfValid(position, data) }
    }

    override fun showOrderDialog(
        source: String,
        position: Position?,
        withUnhedge: Boolean,
    ) {
        // source selects the icon and message. A null position passes a null product type, which
        // resolveDialogContent treats as intraday.
        val content = resolveDialogContent(source, position?.productType, withUnhedge)
        val dialogModel =
            DialogModel(
                icon = content.first,
                message1 =
                    content.second,
                message2 = null,
                positiveAction = R.string.tr_button_yes,
                negativeAction = R.string.tr_button_no,
                productType = position?.productType?.id,
                exchange = position?.scrip?.exchange?.code,
                source = source,
            )
        val dialog = OrderTradeDialog.newInstance(dialogModel)
        // The callback receives the product type chosen in the dialog, and only ConvertPosition
        // uses it. SquareOff and ConvertPosition emit nothing when position is null, and any other
        // source emits nothing at all.
        dialog.setOnSelected { productType ->
            when {
                source == "SquareOff" && position != null -> {
                    eventRelay.onNext(NetPositionEvent.SquareOff(position))
                }

                source == "SquareOffAll" -> {
                    eventRelay.onNext(NetPositionEvent.SquareOffAll)
                }

                source == "ConvertPosition" && position != null -> {
                    // Precondition: the position must be a NetPosition while the NET tab is
                    // selected, and a DayPosition otherwise, because the casts throw on a
                    // mismatch. The Convert event carries the unchanged position plus the chosen
                    // product type.
                    val positionData =
                        if (getSelectedReportType().equals("NET", ignoreCase = true)) {
                            (position as NetPosition).copy(productType = productType)
                        } else {
                            (position as DayPosition).copy(productType = productType)
                        }
                    eventRelay.onNext(
                        NetPositionEvent.Convert(
                            position,
                            positionData.productType,
                        ),
                    )
                }
            }
        }
        // Not cancelable, so back presses and taps outside the dialog do not dismiss it.
        if (!dialog.isAdded) {
            dialog.show(childFragmentManager, "")
            dialog.isCancelable = false
        }
    }

    override fun convertPosition(
        positionData: Position,
        fromNormalProduct: ProductType,
    ) {
        // The request carries the position's current product type and fromNormalProduct as
        // separate arguments, with the quantity and transaction type taken unchanged from the
        // position.
        val request =
            ConvertPositionRequest(
                positionData.scrip,
                positionData.productType,
                fromNormalProduct,
                positionData.quantity,
                positionData.transactionType,
            )
        // The progress bar covers only the wait for the interactive state. It is hidden as soon as
        // the callback runs, before the conversion request is sent.
        showProgress(binding.progressBar, true)
        interactive.runWithState { state ->
            showProgress(binding.progressBar, false)
            // Only a Ready state sends the request. Offline shows a connection message, and every
            // other state is only logged, with nothing shown to the user.
            when (state) {
                is InteractiveState.Ready -> {
                    placeOrderDataSource.convertPosition(request)
                }

                is InteractiveState.Offline -> {
                    showMessage(getString(R.string.check_connection))
                }

                else -> {
                    errorLogger.log(
                        ErrorReport(
                            "ConvertPosition",
                            "",
                            "Net position order execution failed",
                        ),
                    )
                }
            }
        }
    }

    override fun onParentEvent(parentEvent: NetPositionEvent) {
        // The parent event is forwarded, wrapped in Validated, only when validation returns Valid;
        // any other result drops it without notice.
        validationManager.validate { result ->
            if (result == ActionResult.Valid) {
                eventRelay.onNext(NetPositionEvent.Validated(parentEvent))
            }
        }
    }

    override fun getPageTitle(): String = "netposition"

    /**
     * The BehaviorRelay replays the last list, starting from an empty one, so a new subscriber
     * receives the current symbols at once.
     */
    override fun observeStreamingSymbols(): Observable<List<BroadcastRequest>> = streamingRelay

    override fun onStreamingUpdate(streamingResponse: List<CommodityResponse>) {
        // Every item whose row key matches a response is updated, so duplicate keys update several
        // rows. The highlight runs only when update reports a change, while values are refreshed
        // regardless, and the MTM summary is rebound once after the whole batch.
        if (streamingResponse.isEmpty()) return

        streamingResponse.forEach { response ->
            items
                .filter { it.row.key == response.key }
                .forEach { item ->
                    if (item.row.update(response)) {
                        item.notifyPriceChange()
                    }
                    item.refreshValues()
                }
        }

        updateMtmSummary()
    }

    /**
     * Refresh events pass only while this page is resumed and visible, so a hidden or paused page
     * ignores them.
     */
    override fun observeRefreshRequests(): Observable<Unit> =
        getRefreshEvent()
            .ofType(RefreshEvent.Refresh::class.java)
            .filter { canRefresh() }
            .map { Unit }

    override fun requestRefresh() {
        getRefreshSubject().onNext(Unit)
    }

    /**
     * Built from the rows currently held, so it reflects the last setItems, or an empty list after
     * showEmptyState.
     */
    override fun getOpenPositions(): List<Position> = items.map { it.row.position }.filter { it.isOpen }

    /**
     * Each event stream here and below is eventRelay narrowed with ofType, so a subscriber
     * receives only events of that one class.
     */
    override fun observeTabSelection(): Observable<NetPositionEvent.TabSelected> =
        eventRelay.ofType(NetPositionEvent.TabSelected::class.java)

    override fun observeFilterChanges(): Observable<UiEvent.FilterApplied> =
        filterApplied.ofType(UiEvent.FilterApplied::class.java)

    override fun observePlaceOrderEvents(): Observable<NetPositionEvent.PlaceOrder> =
        eventRelay.ofType(NetPositionEvent.PlaceOrder::class.java)

    override fun observeExitEvents(): Observable<NetPositionEvent.Exit> =
        eventRelay.ofType(NetPositionEvent.Exit::class.java)

    override fun observeConsolidatedSaved(): Observable<NetPositionEvent.ConsolidatedSaved> =
        eventRelay.ofType(
            NetPositionEvent.ConsolidatedSaved::class.java,
        )

    override fun observeConvertEvents(): Observable<NetPositionEvent.Convert> =
        eventRelay.ofType(
            NetPositionEvent.Convert::class.java,
        )

    override fun observeSquareOffAllEvents(): Observable<NetPositionEvent.SquareOffAll> =
        eventRelay.ofType(
            NetPositionEvent.SquareOffAll::class.java,
        )

    override fun observeSelectionEvents(): Observable<NetPositionEvent.Select> = eventRelay.ofType(NetPositionEvent.Select::class.java)

    override fun observeCloseEvents(): Observable<NetPositionEvent.Close> = eventRelay.ofType(NetPositionEvent.Close::class.java)

    override fun observeValidatedEvents(): Observable<NetPositionEvent.Validated> = eventRelay.ofType(NetPositionEvent.Validated::class.java)

    override fun observeSwipeRefresh(): Observable<Unit> = binding.swipeRefresh.refreshes()

    /**
     * The comparison with "Day" is case-sensitive. For "Day", only group1 is shown. For any other
     * type, group and the expand icon are shown, and groupMore only while the summary is expanded.
     */
    override fun updateSummaryVisibility(type: String) {
        binding.lyMtmBpl.group.isVisible =
            type != "Day"
        binding.lyMtmBpl.group1.isVisible = type == "Day"
        binding.lyMtmBpl.groupMore.isVisible = type != "Day" && expanded
        binding.lyMtmBpl.ivExpand.isVisible = type != "Day"
    }

    override fun expandClicks(): Observable<Unit> {
        return binding.lyMtmBpl.llExpand.clicks()
    }

    /**
     * The expanded flag tracks whether the extra summary group is open. The icon is switched
     * first, then the guarded collapse or expand flips the flag and the visibility.
     */
    override fun toggleSummary() {
        if (expanded) {
            binding.lyMtmBpl.ivExpand.setImageResource(R.drawable.ic_two_arrows_expand)
            collapseSummary()
        } else {
            binding.lyMtmBpl.ivExpand.setImageResource(R.drawable.ic_two_arrows_collapse)
            expandSummary()
        }
    }

    /**
     * RxBinding emits the current checked state on subscribe. CompoundButton listeners also fire
     * on programmatic setChecked, so updateConsolidatedCheckbox and onSettingsSaved feed this
     * stream whenever they change the state.
     */
    override fun consolidatedChecks(): Observable<Boolean> = binding.cbConsolidatedReport.checkedChanges().map { b -> b }

    override fun isConsolidated(): Boolean = binding.cbConsolidatedReport.isChecked

    override fun observeSquareOffAllClicks(): Observable<Unit> = binding.txtSquareOffAll.clicks()

    override fun showSquareOffAllAlert() {
        showMessage(
            getString(R.string.report_square_off_all_alert_message),
        )
    }

    override fun onSquareOffAllState(uiModel: UiState<String>) {
        // Progress follows loading in both directions. On success, the dialog appears first, and a
        // ListRefresh follows two seconds later on the thread whose looper created the Handler.
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError(
                "netposition",
                "PlaceOrder/SquareOffAll",
                error,
            )
            showError(
                error,
            )
        }
        if (uiModel is UiState.SuccessState<String>) {
            val success = uiModel.data
            showSuccessDialog(success)
            Handler().postDelayed({ notifySquareOffDone() }, 2000)
        }
    }

    override fun onConvertPositionState(uiModel: UiState<String>) {
        // Same flow as onSquareOffAllState, with errors logged under the convert path.
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError(
                "netposition",
                "PlaceOrder/ConvertPosition",
                error,
            )
            showError(
                error,
            )
        }
        if (uiModel is UiState.SuccessState<String>) {
            val success = uiModel.data
            showSuccessDialog(success)
            Handler().postDelayed({ notifyConvertDone() }, 2000)
        }
    }

    override fun updateConsolidatedCheckbox(
        isChecked: Boolean,
        isAvailable: Boolean,
        isEnabled: Boolean,
    ) {
        // A missing user counts as both flags false. The checkbox shows only when it is available
        // and enabled and the user has neither reportOfInstrument nor amoEnabled; e.g. available
        // and enabled with AMO on gives GONE. The checked state and its text colour are applied
        // even while the box is hidden.
        val isReportOfInstrument = userManager.getUser()?.details?.reportOfInstrument ?: false
        val isAmoEnabled = userManager.getUser()?.details?.amoEnabled ?: false
        binding.cbConsolidatedReport.setVisibility(
            if (isAvailable &&
                isEnabled &&
                !isReportOfInstrument &&
                !isAmoEnabled
            ) {
                View.VISIBLE
            } else {
                View.GONE
            },
        )
        binding.cbConsolidatedReport.setChecked(isChecked)
        if (isChecked) {
            binding.cbConsolidatedReport.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.action_text_color,
                ),
            )
        } else {
            binding.cbConsolidatedReport.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.tr_text_color_gray,
                ),
            )
        }
    }

    override fun onSettingsSaved(uiModel: UiState<Pair<String, Boolean>>) {
        // On error, the box is unchecked whatever the request asked for. On success, it takes the
        // saved value from data.second, is recoloured, and ConsolidatedSaved is emitted.
        showLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                val error = uiModel.error
                errorLogger.logError(
                    "netposition",
                    "User/SaveSettings",
                    error,
                )
                showError(
                    error,
                )
                binding.cbConsolidatedReport.setChecked(
                    false,
                )
            }

            is UiState.SuccessState<Pair<String, Boolean>> -> {
                val data = uiModel.data
                binding.cbConsolidatedReport.setChecked(data.second)
                if (binding.cbConsolidatedReport.isChecked) {
                    binding.cbConsolidatedReport.setTextColor(
                        ContextCompat
                            .getColor(
                                requireContext(),
                                R.color.action_text_color,
                            ),
                    )
                } else {
                    binding.cbConsolidatedReport.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.tr_text_color_gray,
                        ),
                    )
                }
                eventRelay.onNext(
                    NetPositionEvent.ConsolidatedSaved,
                )
            }

            else -> Unit
        }
    }

    override fun onPlaceOrdersState(uiModel: UiState<out List<OrderRequestValues>>) {
        // Loading states are ignored here. A successful order list is placed only once the
        // interactive state is Ready; see placeOrders.
        when (uiModel) {
            is UiState.ErrorState -> {
                val error = uiModel.error
                errorLogger.logError(
                    "netposition",
                    "Quote/List",
                    error,
                )
                showError(
                    error,
                )
            }

            is UiState.SuccessState<out List<OrderRequestValues>> -> {
                val orders = uiModel.data
                showProgress(binding.progressBar, true)
                interactive.runWithState { state ->
                    showProgress(binding.progressBar, false)
                    when (state) {
                        is InteractiveState.Ready -> {
                            placeOrders(orders)
                        }

                        is InteractiveState.Offline -> {
                            showMessage(
                                getString(
                                    R.string.check_connection,
                                ),
                            )
                        }

                        else -> {
                            errorLogger.log(
                                ErrorReport(
                                    "netposition",
                                    "",
                                    "Net position order execution failed",
                                ),
                            )
                        }
                    }
                }
            }

            else -> Unit
        }
    }

    // ---- Internals ----------------------------------------------------------

    private fun canRefresh(): Boolean = isResumed && isVisible

    /**
     * Returns drawable and string resources as (icon, message). Unknown sources give (0, 0), and
     * for SquareOffAll the message depends on withUnhedge.
     */
    fun resolveDialogContent(
        source: String,
        productType: ProductType? = null,
        withUnhedge: Boolean = false,
    ): Pair<Int, Int> {
        // A null product type is treated as ProductType.INTRADAY.
        val normalizedProductType = productType ?: ProductType.INTRADAY
        return when (source) {
            "SquareOffAll" ->
                Pair(
                    R.drawable.tr_ic_square_off,
                    if (withUnhedge) {
                        R.string
                            .tr_alert_msg_square_off_all_and_unhedge
                    } else {
                        R.string
                            .tr_alert_msg_square_off_all
                    },
                )

            "SquareOff" ->
                Pair(
                    R.drawable.tr_ic_square_off,
                    R.string.tr_alert_msg_square_off,
                )

            "PositionConverted" ->
                Pair(
                    R.drawable.ic_checked,
                    R.string.tr_alert_msg_converted_position,
                )

            "ConvertPosition" ->
                Pair(
                    R.drawable.tr_ic_convert_position,
                    if (normalizedProductType.isDelivery || normalizedProductType.isIntraday || normalizedProductType.isMarginPlus ||
                        normalizedProductType
                            .isMTF
                    ) {
                        R.string.tr_alert_msg_convert_position_normal_to
                    } else {
                        R.string.tr_alert_msg_convert_position_normal_to
                    },
                )

            else -> Pair(0, 0)
        }
    }

    fun showEmptyState() {
        // items is cleared before updateMtmSummary, so the summary binds an empty list. The
        // placeholder's action emits Close.
        items.clear()
        section.clear()
        updateMtmSummary()
        section.setPlaceholder(
            EmptyStateItem(1, getSelectedReportType()) {
                eventRelay.onNext(NetPositionEvent.Close)
            },
        )
        binding.txtSquareOffAll.setVisible(false)
    }

    fun setItems(data: List<NetPositionRow>) {
        // buildItems must run before items is cleared, because it reads the old items to carry the
        // expanded row over to the new ones.
        val rows = buildItems(data)
        items.clear()
        items.addAll(rows)
        section.setItems(rows)
        selection.setItems(rows)
        // The summary is bound from data here and again from the new items inside
        // updateSummaryTotals; both lists hold the same rows' summaries.
        bindSummary(binding.lyMtmBpl, data.map { it.summary })
        updateSummaryTotals(binding.lyMtmBpl, data)

        val isReportOfInstrument = userManager.getUser()?.details?.reportOfInstrument ?: false
        // Square off all shows only when at least one position is open and the user has no
        // reportOfInstrument flag.
        val hasOpenPositions = data.any { it.position.isOpen }
        binding.txtSquareOffAll.setVisible(hasOpenPositions && !isReportOfInstrument)
        updateSquareOffButtonColor()

        // Runs 100 ms later, after the adapter has applied the new rows. It schedules a symbol
        // publish.
        binding.recyclerView.postDelayed(
            { scheduleRefresh() },
            100,
        )
    }

    fun buildItems(list: List<NetPositionRow>): List<NetPositionItem> {
        val built = mutableListOf<NetPositionItem>()
        // The positionId of the row that was expanded before the rebuild, or 0 when none was. The
        // new row with the same positionId starts expanded, so expansion survives a refresh while
        // the id stays the same.
        val expandedId = items.firstOrNull { it.isExpanded() }?.row?.position?.positionId ?: 0
        list.forEach { row ->
            val clickListener = itemClickListener
            val eventRelay = eventRelay
            // User flags, consolidated mode and convert availability are read for each row at
            // build time and fixed into that item.
            val isReportOfInstrument = userManager.getUser()?.details?.reportOfInstrument ?: false
            val isItemExpanded = expandedId == row.position.positionId
            val isConsolidatedValue = isConsolidated()
            val isConvertEnabled = isConvertEnabled()
            val productNameProviderValue = productNameProvider
            built.add(
                NetPositionItem(
                    row,
                    clickListener,
                    eventRelay,
                    isReportOfInstrument,
                    isItemExpanded,
                    isConsolidatedValue,
                    isConvertEnabled,
                    productNameProviderValue,
                ),
            )
        }
        return built
    }

    /**
     * A single listener instance shared by every built item.
     */
    private val itemClickListener =
        OnItemClickListener { item, _ ->
            if (item is NetPositionItem) {
                // Read before toggling, so only a row that is being opened is scrolled to, not one
                // being closed.
                val shouldExpand = !item.isExpanded()
                item.toggleExpanded()
                // Selection is single, so selecting this row replaces any earlier selection in the
                // adapter.
                selection.select(item)
                if (shouldExpand) {
                    scrollToItemDeferred(item)
                }
            }
        }

    fun updateSummaryTotals(
        summaryBinding: MtmBplBinding,
        list: List<NetPositionRow>,
    ) {
        // Quantities on these exchanges are multiplied by the lot multiplier
        val cashExchanges =
            listOf(
                Exchange.NSECD,
                Exchange.BSECD,
            )
        // Net positions on these exchanges carry their own buy and sell values
        val designatedMultiplierExchanges =
            listOf(
                Exchange.MCX,
                Exchange.NCDEX,
            )

        // Sums one side over all rows. NSECD and BSECD quantities are multiplied by lotMultiplier,
        // e.g. buy quantity 2 × lot 1000 × price 80.5 = 161000. MCX and NCDEX NetPositions use
        // their stored value as is. A DayPosition on those exchanges, and every other exchange,
        // uses quantity × price, e.g. 10 × 250.0 = 2500.0. An empty list sums to 0.0.
        fun calculateTotal(
            quantityProvider: Position.() -> Int,
            priceProvider: Position.() -> Double,
            netValueProvider: NetPosition.() -> Double,
        ): Double =
            list.sumOf { row ->
                val isCashProduct =
                    cashExchanges.contains(
                        row.position.scrip.exchange,
                    )
                val quantity =
                    if (isCashProduct) {
                        row.position
                            .quantityProvider() *
                            row.position
                                .lotMultiplier
                    } else {
                        row.position
                            .quantityProvider()
                    }
                val useDesignatedMultiplier = designatedMultiplierExchanges.contains(row.position.scrip.exchange)
                val position = row.position
                if (useDesignatedMultiplier && position is NetPosition) {
                    position.netValueProvider()
                } else {
                    quantity.toDouble() * row.position.priceProvider()
                }
            }

        val totalBuy = calculateTotal({ buyQuantity }, { buyPrice }, { buyValue })
        val totalSell = calculateTotal({ sellQuantity }, { sellPrice }, { sellValue })

        summaryBinding.buyAmount.setData(
            R.string.tr_label_buy_amt,
            totalBuy.toAmountText(),
        )
        summaryBinding.sellAmount.setData(
            R.string.tr_label_sell_amt,
            totalSell.toAmountText(),
        )
        // Turnover is buy plus sell, e.g. 161000 + 2500 = 163500 before formatting by
        // toAmountText.
        summaryBinding.turnoverAmount.setData(
            R.string.tr_label_turnover_amt,
            (totalBuy + totalSell).toAmountText(),
        )

        // The MTM values are rebound from items, not from list, so items must already be current.
        // setItems fills items first, and showEmptyState clears it first.
        updateMtmSummary()
    }

    fun updateMtmSummary() {
        val mtm = items.map { it.row.summary }
        bindSummary(binding.lyMtmBpl, mtm)
    }

    fun scrollToItemDeferred(item: NetPositionItem) {
        // Posted so the scroll happens after the adapter has laid out the new or toggled row.
        binding.recyclerView.post { scrollToItem(item) }
    }

    private fun scrollToItem(item: NetPositionItem) {
        // -1 means the item is no longer in the adapter, e.g. it was replaced by a later setItems,
        // and then nothing scrolls.
        val index = groupAdapter.getAdapterPosition(item)
        if (index != -1) {
            binding.recyclerView.smoothScrollToPosition(index)
        }
    }

    private fun scrollToPositionIfValid(
        position: Int,
        data: List<NetPositionRow>,
    ) {
        if (position != -1 && data.size > position) {
            mLayoutManager.scrollToPosition(position)
        }
    }

    fun scheduleRefresh() {
        with(binding.recyclerView) {
            // Removing the pending runnable first makes repeated calls within 50 ms collapse into
            // a single publish, 50 ms after the last call.
            removeCallbacks(refreshRunnable)
            postDelayed(refreshRunnable, 50)
        }
    }

    fun requestLoad() {
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun publishStreamingSymbols() {
        // Recomputed on each publish, e.g. 51 items makes scrolling republish and 50 does not.
        // Only the rows the layout manager reports as visible are subscribed, not the whole list.
        paginated = items.size > 50
        val requests =
            mLayoutManager
                .visibleItems(items)
                .map { it.row.broadcastRequest }
        streamingRelay.accept(requests)
    }

    fun bindSummary(
        summaryBinding: MtmBplBinding,
        summaries: List<NetPositionSummary>,
    ) {
        // The five values come from toMtmSummary for the currently selected report type.
        val (row, dayRow, carryRow, optionPremiumPaid, optionPremiumReceived) =
            summaries.toMtmSummary(getSelectedReportType())

        summaryBinding.tvDayValue.setText(dayRow.toChangeText())
        // Zero and above are passed as a non-negative change for colouring. Premium received is
        // written to two views.
        summaryBinding.tvDayValue.setTextColorForChange(dayRow >= 0.0)

        summaryBinding.tvPremiumPaid.setText(optionPremiumPaid.toChangeText())
        summaryBinding.tvPremiumPaid.setTextColorForChange(optionPremiumPaid >= 0.0)

        summaryBinding.tvPremiumReceived.setText(optionPremiumReceived.toChangeText())
        summaryBinding.tvPremiumReceived.setTextColorForChange(optionPremiumReceived >= 0.0)

        summaryBinding.tvPremiumReceivedAlt.setText(optionPremiumReceived.toChangeText())
        summaryBinding.tvPremiumReceivedAlt.setTextColorForChange(optionPremiumReceived >= 0.0)

        summaryBinding.tvCarryValue.setText(carryRow.toChangeText())
        summaryBinding.tvCarryValue.setTextColorForChange(carryRow >= 0.0)
    }

    /**
     * Either user flag is enough, and a missing user means disabled.
     */
    override fun isConvertEnabled(): Boolean =
        (userManager.getUser()?.details?.netConvertEnabled ?: false) ||
            (
                userManager
                    .getUser()
                    ?.details
                    ?.dayConvertEnabled ?: false
            )

    /**
     * True when the user has either flag, and false for a missing user; it turns the square-off
     * colour to the action colour.
     */
    fun hasSpecialAccess(): Boolean =
        (userManager.getUser()?.details?.reportOfInstrument ?: false) ||
            (
                userManager
                    .getUser()
                    ?.details
                    ?.amoEnabled ?: false
            )

    /**
     * Precondition: a tab must be selected. With no selection, getTabAt returns null, and the cast
     * to a non-null type throws. The tabs are added in setupTabsAndObservers.
     */
    override fun getSelectedReportType(): String =
        (binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)?.tag as NetPositionReportType).type

    /**
     * Gray only when all four hold: not consolidated, a net report type selected, convert enabled,
     * and neither special-access flag. E.g. NET tab, consolidated unchecked, netConvertEnabled on
     * and no instrument or AMO flag gives gray, while checking consolidated gives the action
     * colour.
     */
    fun updateSquareOffButtonColor() {
        val colorRes =
            if (!isConsolidated() && isNetReportType(getSelectedReportType()) && isConvertEnabled() && !hasSpecialAccess()) {
                R.color.tr_text_color_gray
            } else {
                R.color.action_text_color
            }
        binding.txtSquareOffAll.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                colorRes,
            ),
        )
    }

    /**
     * Guarded, so a repeated call leaves the flag and the visibility unchanged.
     */
    fun collapseSummary() {
        if (expanded) {
            expanded = false
            binding.lyMtmBpl.groupMore.isVisible = false
        }
    }

    fun expandSummary() {
        if (!expanded) {
            expanded = true
            binding.lyMtmBpl.groupMore.isVisible = true
        }
    }

    /**
     * placedCount is reset on each call, and totalOrders is taken from the input list, so progress
     * reads e.g. 1 of 3, 2 of 3, 3 of 3 as the data source emits each placed order.
     */
    fun placeOrders(orders: List<OrderRequestValues>) {
        val mappedOrders = orders.map { asOrderRequest(it) }
        val totalOrders = orders.size
        placedCount = 0
        // A new dialog on each call, which the user cannot cancel while orders are being placed.
        val progressDialog = ReportProgressBar()
        if (!progressDialog.isAdded) {
            progressDialog.show(childFragmentManager, "")
            progressDialog.isCancelable = false
        }
        // An error dismisses the dialog, is logged and shown, and posts a Refresh, as completion
        // does. The subscription is tied to disposables, so leaving the view stops it.
        val progressSub =
            placeOrderDataSource
                .placeOrders(mappedOrders)
                .observeOn(schedulers.main)
                .subscribe(
                    { order -> updatePlaceOrderProgress(progressDialog, totalOrders, order) },
                    { throwable ->
                        hideProgressOnError(progressDialog, throwable)
                    },
                    {
                        // Completion dismisses the dialog and queues ListRefresh on the recycler
                        // view rather than sending it at once.
                        onPlaceOrderComplete(progressDialog, this)
                    },
                )
        progressSub.addTo(disposables)
    }

    /**
     * Resolved on first use, so interactive must be injected before any conversion or order
     * placement reaches this property.
     */
    val placeOrderDataSource by lazy { interactive.placeOrderService }

    fun isPaginated() = this.paginated

    fun showSuccessDialog(message: String) {
        val bundle =
            Bundle().apply {
                putString("successMessage", message)
            }
        // The fragment's own tag is reused as the dialog tag, and the message travels in the
        // arguments under "successMessage".
        SuccessDialog().apply { arguments = bundle }.show(childFragmentManager, tag)
    }

    private fun notifySquareOffDone() {
        analyticsEvents.onNext(AnalyticsEvents.ListRefresh)
    }

    private fun notifySquareOffAllDone() {
        analyticsEvents.onNext(AnalyticsEvents.ListRefresh)
    }

    private fun notifyConvertDone() {
        analyticsEvents.onNext(AnalyticsEvents.ListRefresh)
    }

    /**
     * Shows the same converted message twice: as a short toast and as a cancelable dialog whose
     * only labelled action is OK.
     */
    fun showPositionConvertedDialog() {
        val content = resolveDialogContent("PositionConverted")
        val message = requireContext().getString(content.second)
        android.widget.Toast.makeText(requireContext(), message, android.widget.Toast.LENGTH_SHORT).show()
        val dialog =
            OrderTradeDialog.newInstance(
                DialogModel(
                    icon = content.first,
                    message1 = content.second,
                    message2 = null,
                    positiveAction = 0,
                    negativeAction = R.string.button_label_ok,
                ),
            )
        if (!dialog.isAdded) {
            dialog.show(childFragmentManager, "")
            dialog.isCancelable = true
        }
    }

    /**
     * Returns its argument unchanged; placeOrders maps every order through it before placing.
     */
    fun asOrderRequest(values: OrderRequestValues): OrderRequestValues = values

    private fun updatePlaceOrderProgress(
        progressDialog: ReportProgressBar,
        totalOrders: Int,
        order: OrderRequestValues,
    ) {
        // One increment per emitted order. The dialog receives the total and the running count as
        // a ProgressDialogModel.
        placedCount++
        val model = ProgressDialogModel(totalOrders, placedCount)
        progressDialog.updateProgress(
            R.string.tr_ob_msg_square_off_all_positions,
            model,
        )
    }

    private fun hideProgressOnError(
        progressDialog: ReportProgressBar,
        throwable: Throwable,
    ) {
        progressDialog.dismissProgress()
        errorLogger.logError(
            "netposition",
            "PlaceOrder/SquareOffAll",
            throwable,
        )
        showError(throwable)
        notifySquareOffAllDone()
    }

    private fun onPlaceOrderComplete(
        progressDialog: ReportProgressBar,
        fragment: NetPositionFragment,
    ) {
        progressDialog.dismissProgress()
        fragment.binding.recyclerView.post {
            fragment.notifySquareOffAllDone()
        }
    }
}
