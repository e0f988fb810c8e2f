package com.calrirex.mobile.tradingreportsui.tradingreport.ordertradebook

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxrelay2.BehaviorRelay
import com.calrirex.mobile.coreui.dialog.SuccessDialog
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.tradingreportsdata.ordertradebook.OrderReportType
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.mobile.tradingreportsui.tradingreport.ReportProgressBar
import com.calrirex.mobile.tradingreportsui.tradingreport.dialog.DialogModel
import com.calrirex.mobile.tradingreportsui.tradingreport.dialog.OrderTradeDialog
import com.calrirex.mobile.tradingreportsui.tradingreport.dialog.ProgressDialogModel
import com.calrirex.mobile.tradingreportsui.tradingreport.pager.TradingReportsPagerFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import banner.SellingBanner
import ads.AdsUiEvent
import ads.SellingBannerHelper
import ads.SellingBannerItem
import analytics.CleverTapEvent
import analytics.CleverTapLogger
import logging.Logger
import dz.BroadcastRequest
import common.EmptyStateItem
import common.PresenterRegistry
import common.RefreshEvent
import reportsevents.UiEvent
import common.getRefreshEvent
import common.getRefreshSubject
import databinding.OrderBookBinding
import logging.ErrorLogger
import errorreport.ErrorReport
import analytics.AnalyticsEvents
import streaming.CommodityResponse
import helper.CommonHelper
import interactive.InteractiveState
import interactive.InteractiveProvider
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import items.OrderItem
import items.TradeDetailItem
import items.TradeItem
import java.util.Collections
import javax.inject.Inject
import product.ProductNameProvider
import com.calrirex.trading.core.trade.ProductType
import sections.ListSection
import selection.SelectionAdapter
import streaming.buildStreamingRequests
import tradebook.OrderItemData
import tradebook.TradeBookEvent
import tradebook.TradeBookPresenter
import tradebook.TradeBookView
import tradingdata.OrderDetail
import tradingdata.OrderIdentifier
import tradingdata.TradeData
import tradingdata.TradeDetails
import tradingdata.TradeTransaction
import uistate.UiState
import user.UserManager
import validation.ActionResult
import validation.UserValidationManager
import viewext.setVisible

class OrderBookTradeBookFragment :
    PagerItemBaseFragment(),
    TradeBookView {

    /**
     * Assigned in onViewCreated; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: OrderBookBinding
    override fun getLayoutId() = R.layout.fragment_orderbook_tradbook

    /**
     * Created in setupRecyclerView together with reportSection; scrollToTop looks up adapter
     * positions through it.
     */
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Set to a SafeLinearLayoutManager in setupRecyclerView; besides scrolling, it is passed to
     * buildStreamingRequests when streaming requests are built.
     */
    lateinit var mLayoutManager: LinearLayoutManager

    @Inject
    lateinit var validationManager: UserValidationManager

    @Inject
    lateinit var presenter: TradeBookPresenter

    @Inject
    lateinit var interactiveProvider: InteractiveProvider
    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var cleverTapLogger: CleverTapLogger
    @Inject
    lateinit var sellingBannerHelper: SellingBannerHelper

    @Inject
    lateinit var errorLogger: ErrorLogger

    @Inject
    lateinit var commonHelper: CommonHelper

    @Inject
    lateinit var productNameProvider: ProductNameProvider

    /**
     * Assigned in setupTabs, so observeFilterEvents throws if it is called before the tabs are set
     * up.
     */
    lateinit var filterApplied: PublishSubject<UiEvent>

    /**
     * A single subject carries every TradeBookEvent: tab changes, item actions from
     * OrderItem/TradeItem, the dialog callback and validated parent events. Each observe* method
     * splits out one subclass with ofType, and as a PublishSubject it gives subscribers only
     * events emitted after they subscribe.
     */
    val eventRelay: PublishSubject<TradeBookEvent> = PublishSubject.create<TradeBookEvent>()
    /**
     * Handed to every SellingBannerItem so banner events reach observeAdsUpdateEvents and
     * observeAdsBannerEvents.
     */
    private val adsUiEvents = PublishSubject.create<AdsUiEvent>()
    /**
     * Starts with an empty list, so a subscriber always gets a value at once and later receives
     * the most recent request list published by publishSelectedOrders.
     */
    private var streamingRelay = BehaviorRelay.createDefault<List<BroadcastRequest>>(Collections.emptyList())

    override fun observeTabSelectEvents(): Observable<TradeBookEvent.TabSelected> =
        eventRelay.ofType(TradeBookEvent.TabSelected::class.java)

    override fun observeViewEvents(): Observable<TradeBookEvent.ViewEvent> =
        eventRelay.ofType(TradeBookEvent.ViewEvent::class.java)

    override fun observeShareEvents(): Observable<TradeBookEvent.ShareRequested> =
        eventRelay.ofType(TradeBookEvent.ShareRequested::class.java)

    override fun observeCancelAllConfirmations(): Observable<TradeBookEvent.CancelAllConfirmed> =
        eventRelay.ofType(TradeBookEvent.CancelAllConfirmed::class.java)

    /**
     * Unlike the other streams this reads filterApplied, which is the parent pager's
     * menuActionEvents when hosted in TradingReportsPagerFragment and otherwise a private subject
     * that nothing in this class emits into.
     */
    override fun observeFilterEvents(): Observable<UiEvent.FilterApplied> =
        filterApplied.ofType(UiEvent.FilterApplied::class.java)

    override fun observeCancelAllRequests(): Observable<TradeBookEvent.CancelAllRequested> =
        eventRelay.ofType(TradeBookEvent.CancelAllRequested::class.java)

    override fun observeDetailEvents(): Observable<TradeBookEvent.DetailsRequested> =
        eventRelay.ofType(TradeBookEvent.DetailsRequested::class.java)

    /**
     * Returns the relay itself, so a late subscriber immediately receives the last published
     * request list.
     */
    override fun observeStreamingOrders(): Observable<List<BroadcastRequest>> = streamingRelay
    override fun observeCancelOrderEvents(): Observable<TradeBookEvent.CancelOrderRequested> =
        eventRelay.ofType(TradeBookEvent.CancelOrderRequested::class.java)

    override fun observeAdsUpdateEvents(): Observable<AdsUiEvent.BannerUpdated> =
        adsUiEvents.ofType(AdsUiEvent.BannerUpdated::class.java)

    override fun observeAdsBannerEvents(): Observable<AdsUiEvent.BannerLoaded> =
        adsUiEvents.ofType(AdsUiEvent.BannerLoaded::class.java)

    override fun observeCloseEvents(): Observable<TradeBookEvent.CloseRequested> =
        eventRelay.ofType(TradeBookEvent.CloseRequested::class.java)

    override fun observeCancelEvents(): Observable<TradeBookEvent.CancelRequested> =
        eventRelay.ofType(TradeBookEvent.CancelRequested::class.java)

    override fun observeValidatedEvents(): Observable<TradeBookEvent.Validated> =
        eventRelay.ofType(TradeBookEvent.Validated::class.java)


    /**
     * Counts results received from the current cancel batch; cancelOrdersBatch resets it to 0 and
     * each onNext adds one, which drives the progress dialog.
     */
    private var progressCount = 0
    /**
     * Mirrors the pending rows last handed to reportSection; replaced as a whole on each load and
     * read by streaming updates, mapToOrderItems and getOrderModels.
     */
    private val orderItems: MutableList<OrderItem> = ArrayList()

    /**
     * Mirrors the completed-trade rows last shown; used to keep expansion across reloads, to find
     * the row for trade history and to decide on banner placement.
     */
    private val tradeItems: MutableList<TradeItem> = ArrayList()

    /**
     * Created in setupRecyclerView and added to groupAdapter as its only group, so every row,
     * placeholder and banner goes through it.
     */
    lateinit var reportSection: ListSection
    /**
     * Single selection means selecting a row clears the previous selection; its item list is
     * replaced each time a new set of rows is rendered.
     */
    private val selectionTracker = SelectionAdapter<SelectionAdapter.Item>().apply {
        setSingleSelection(true)
    }

    // Publishes streaming requests for the pending orders on screen.
    private val scrollToTopRunnable = Runnable {
        // Kept as one Runnable instance so scheduleScrollRefresh can remove a queued copy before
        // posting it again.
        publishSelectedOrders()
    }

    /**
     * Shared by every OrderItem and TradeItem. The state is read before toggling so the list
     * scrolls only when a row opens: a collapsed row that is tapped gives isExpanding true,
     * expands and is scrolled into view, while tapping an open row just collapses it. Clicks on
     * any other item type are ignored.
     */
    private val itemClickListener: OnItemClickListener = OnItemClickListener { item, view ->
        when (item) {
            is OrderItem -> {
                val isExpanding = !item.isExpanded()
                item.toggleExpanded()
                selectionTracker.select(item)
                if (isExpanding) {
                    item.scrollToTop()
                }

            }

            is TradeItem -> {
                val isExpanding = !item.isExpanded()
                item.toggleExpanded()
                selectionTracker.select(item)
                if (isExpanding) {
                    item.scrollToTop()
                }


            }
        }
    }

    fun setupTabs() {
        // Takes the parent pager's menu event subject when the parent is
        // TradingReportsPagerFragment; otherwise a fresh subject keeps observeFilterEvents valid
        // but silent.
        filterApplied =
            (parentFragment as? TradingReportsPagerFragment)?.menuActionEvents
                ?: PublishSubject.create<UiEvent>()
        binding.tabLayout.run {
            // The order here fixes tab positions: PENDING at 0, COMPLETED at 1. selectReportTab
            // relies on index 1 for the completed report.
            listOf(OrderReportType.PENDING, OrderReportType.COMPLETED).forEach {
                newTab().apply {
                    text = it.menu
                    // The enum is kept as the tab tag; onTabSelected and getReportType read it
                    // back with a cast.
                    tag = it

                }.let(::addTab)
            }
            // The listener is added after the tabs, so TabLayout's automatic selection of the
            // first added tab does not emit TabSelected; reselecting the current tab does nothing
            // either.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    (tab.tag as? OrderReportType)?.let {

                        cleverTapLogger.logEvent(
                            CleverTapEvent(it.type, "reports_order", "Hamburger")
                        )
                        // Emits the enum's type string, which is the same value getReportType
                        // returns for the selected tab.
                        eventRelay.onNext(TradeBookEvent.TabSelected(it.type))
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
        }
    }

    /**
     * The parent's event is forwarded only after validation passes, wrapped as Validated; any
     * other ActionResult drops it without feedback here.
     */
    override fun handleParentEvent(parentEvent: TradeBookEvent) {
        validationManager.validate { result ->
            if (result == ActionResult.Valid) {
                eventRelay.onNext(TradeBookEvent.Validated(parentEvent))
            }
        }
    }

    /**
     * Requires a selected tab whose tag is an OrderReportType; a missing tab or tag makes the
     * non-null cast throw. isPendingReport and the empty-state placeholders depend on this value.
     */
    override fun getReportType(): String =
        binding.run {
            val tab = tabLayout.getTabAt(tabLayout.selectedTabPosition)
            (tab?.tag as OrderReportType).type
        }

    /**
     * Only "Completed" switches tabs; any other string leaves the current selection as it is.
     */
    override fun selectReportTab(reportType: String) {
        if (reportType == "Completed") {
            binding.tabLayout.getTabAt(1)?.select()
        }
    }

    /**
     * Swaps header labels and shows or hides the price column and cancel-all button per report; a
     * string other than the two matched leaves the headers unchanged.
     */
    override fun showReportHeaders(reportType: String) {
        when (reportType) {
            "Completed" -> {
                binding.run {
                    tradePriceHeader.text = getString(R.string.tr_header_label_trade_price)
                    qtyHeader.text = getString(R.string.tr_header_label_qty)
                    priceHeader.visibility = View.GONE
                    btnAllCancel.visibility = View.GONE
                }
            }

            "Pending" -> {
                binding.run {
                    tradePriceHeader.text = getString(R.string.tr_header_label_order_price)
                    qtyHeader.text = getString(R.string.tr_header_label_order_trade_qty)
                    priceHeader.visibility = View.VISIBLE
                    btnAllCancel.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Handles the completed-trades load. Loading marks the section and starts the swipe spinner;
     * an error is logged and shown in the section; success either shows a placeholder or rebuilds
     * tradeItems, adds a selling banner when enabled and available, and resets the selection
     * items.
     */
    override fun onOrderReportLoaded(orderState: UiState<out List<TradeData>>) {
        if (orderState.isLoading)
            reportSection.setLoading(true)

        // Tied to isLoading so the swipe spinner also stops on error and success states.
        binding.swipeRefresh.isRefreshing = orderState.isLoading

        if (orderState is UiState.ErrorState) {
            errorLogger.log("ordertradebook", "TradingReport/OrderReport?type=Completed" , orderState.error)
            reportSection.showError(orderState.error)
        }
        if (orderState is UiState.SuccessState) {
            val data = orderState.data
            if (data.isEmpty()) {
                reportSection.clear()
                reportSection.setPlaceholder(
                    EmptyStateItem(0, getReportType()) {
                        eventRelay.onNext(TradeBookEvent.CancelAllRequested)
                    }
                )
                binding.btnAllCancel.setVisible(false)
            } else {

                val sellingBanner: SellingBanner? =
                    sellingBannerHelper.bannerFor("tradingreport/orderbook")

                // mapToTradeItems reads the old tradeItems to keep the expanded row, so it must
                // run before tradeItems is cleared.
                val sections = data.mapToTradeItems()
                tradeItems.clear()
                tradeItems.addAll(sections)
                reportSection.setItems(sections)

                if (sellingBannerHelper.isEnabled() && sellingBanner != null) {
                    // The count passed is the new tradeItems size; addSellingBanner chooses a
                    // position from it or adds nothing when it is 0.
                    addSellingBanner(sellingBanner, tradeItems.size)
                }
                selectionTracker.setItems(sections)
            }
        }
    }

    /**
     * Handles the pending-orders load; removing the banner first keeps a banner added for the
     * trades list from remaining among pending orders.
     */
    override fun onPendingReportLoaded(orderState: UiState<out List<OrderItemData>>) {
        reportSection.removeBanner()
        if (orderState.isLoading)
            reportSection.setLoading(true)

        binding.swipeRefresh.isRefreshing = orderState.isLoading

        if (orderState is UiState.ErrorState) {
            errorLogger.log("ordertradebook", "TradingReport/OrderReport?type=Pending" , orderState.error)
            reportSection.showError(orderState.error)
        }
        if (orderState is UiState.SuccessState) {
            val data = orderState.data
            if (data.isEmpty()) {
                reportSection.clear()
                reportSection.setPlaceholder(
                    EmptyStateItem(0, getReportType()) {
                        eventRelay.onNext(TradeBookEvent.CancelAllRequested)
                    }
                )
                binding.btnAllCancel.setVisible(false)
            } else {

                // mapToOrderItems reads the current orderItems to carry over expansion, so it has
                // to run before orderItems.clear().
                val sections = data.mapToOrderItems()
                orderItems.clear()
                orderItems.addAll(sections)
                reportSection.setItems(sections)
                selectionTracker.setItems(sections)
                val allOrders = orderItems.map {
                    it.data.detail
                }

                // Orders with a final status are left out; only the remaining ones can turn the
                // cancel-all button on.
                val pendingOrders = allOrders.filter {
                    val status = it.identifier().status
                    !status.isFinal()
                }

                // Visible only if some non-final order is cancellable; for example, two filled
                // orders plus one open order that is not cancellable keep the button hidden.
                val showBtn =
                    pendingOrders.isNotEmpty() && pendingOrders.any { it.isCancellable }

                binding.btnAllCancel.setVisible(showBtn)
                // Posted 100 ms later on the RecyclerView's queue, after the new rows have been
                // handed to the section, then scrolls to the first row and publishes streaming
                // requests.
                binding.recyclerView.postDelayed({ scrollToTopAndRefresh() }, 100)
            }
        }
    }

    /**
     * On success, builds one TradeDetailItem per entry in details.transactions and attaches them
     * to the TradeItem whose transaction equals the returned one, expanding it and hiding its
     * loader. If no current row matches, the details are dropped.
     */
    override fun onTradeHistoryLoaded(tradeTransactionDetails: UiState<out Pair<TradeTransaction, TradeDetails>>) {
        showProgress(binding.progressBar, tradeTransactionDetails.isLoading)
        if (tradeTransactionDetails is UiState.ErrorState) {
            errorLogger.log("ordertradebook", "TradingReport/TradeHistory" , tradeTransactionDetails.error)
            Logger.log("Error OrderBook Trade detail ${tradeTransactionDetails.error}")
            showError(tradeTransactionDetails.error)
        }

        if (tradeTransactionDetails is UiState.SuccessState) {
            val (transaction, details) = tradeTransactionDetails.data
            val subSections: MutableList<TradeDetailItem> = ArrayList()
            for (detail in details.transactions)
                subSections.add(TradeDetailItem(detail))

            val tradeItem = tradeItems.firstOrNull { item ->
                item.tradeTransaction == transaction
            }

            tradeItem?.apply {
                hideLoading()
                setExpanded(true)
                setSubItems(subSections)
            }
        }
    }

    /**
     * Handles the orders returned for cancel-all: none does nothing, one goes through
     * cancelSingleOrder, and more wait for the interactive state before a batch cancel. For
     * example, five orders in Ready state open the progress dialog and count 1/5 up to 5/5.
     */
    override fun onCancelAllClicked(response: UiState<out List<OrderRequestValues>>) {

        showProgress(binding.progressBar, response.isLoading)
        if (response is UiState.ErrorState) {
            errorLogger.log("ordertradebook", "TradingReport/OrderDetails" , response.error)
            showError(response.error)
        }

        if (response is UiState.SuccessState) {
            val ordersToCancel = response.data
            when (ordersToCancel.size) {
                0 -> Unit
                1 -> cancelSingleOrder(ordersToCancel.first())
                else -> {
                    // Progress is shown while runWithState resolves and is turned off inside its
                    // callback before the state is checked.
                    showProgress(binding.progressBar, true)
                    interactiveProvider.runWithState { tradeState ->
                        showProgress(binding.progressBar, false)
                        when (tradeState) {
                            is InteractiveState.Ready -> {
                                cancelOrdersBatch(
                                    ordersToCancel,
                                    R.string.tr_msg_all_order_cancel,
                                    R.string.tr_msg_all_order_cancelled
                                )
                            }
                            is InteractiveState.Offline -> {
                                showMessage(getString(R.string.check_connection))
                            }
                            else -> {
                                errorLogger.log(
                                    ErrorReport("orderbooktradebook","","Ordertradebook cancel order failed")
                                )
                                showMessage(getString(R.string.unknown_failure))
                            }
                        }
                    }
                }
            }
            // Scheduled on every success, including an empty list and whatever the cancel outcome
            // is, 3 s after the response.
            binding.recyclerView.postDelayed({

                analyticsEvents.onNext(AnalyticsEvents.ListRefresh)
            }, 3000L)
        }
    }

    /**
     * Same flow as onCancelAllClicked, but a batch uses the option-plus progress and success
     * strings and logs a different error message.
     */
    override fun onOrderDetailsLoaded(orderDetails: UiState<out List<OrderRequestValues>>) {
        showProgress(binding.progressBar, orderDetails.isLoading)
        if (orderDetails is UiState.ErrorState) {
            errorLogger.log("ordertradebook", "TradingReport/OrderDetail or TradingReport/OrderDetails" , orderDetails.error)
            showError(orderDetails.error)
        }
        if (orderDetails is UiState.SuccessState) {
            val ordersToCancel = orderDetails.data
            when (ordersToCancel.size) {
                1 -> cancelSingleOrder(ordersToCancel.first())
                0 -> Unit
                else -> {
                    showProgress(binding.progressBar, true)
                    interactiveProvider.runWithState { tradeState ->
                        showProgress(binding.progressBar, false)
                        when (tradeState) {
                            is InteractiveState.Ready -> {
                                cancelOrdersBatch(
                                    ordersToCancel,
                                    R.string.tr_ob_msg_option_plus_order_cancel,
                                    R.string.tr_ob_msg_option_plus_order_cancelled
                                )
                            }
                            is InteractiveState.Offline -> {
                                showMessage(getString(R.string.check_connection))
                            }
                            else -> {
                                errorLogger.log(
                                    ErrorReport(
                                        "orderbooktradebook",
                                        "",
                                        "Ordertradebook cancel op order failed"
                                    )
                                )
                                showMessage(getString(R.string.unknown_failure))
                            }
                        }
                    }
                }
            }
            binding.recyclerView.postDelayed({

                analyticsEvents.onNext(AnalyticsEvents.ListRefresh)
            }, 3000)
        }
    }

    /**
     * On success the payload string is the message shown in SuccessDialog, followed by a
     * ListRefresh event 3 s later.
     */
    override fun onCancelAllStateChanged(cancelState: UiState<String>) {
        showProgress(binding.progressBar, cancelState.isLoading)
        if (cancelState is UiState.ErrorState) {
            errorLogger.log("ordertradebook", "PlaceOrder/Cancel" , cancelState.error)
            showError(cancelState.error)
        }
        if (cancelState is UiState.SuccessState) {
            showSuccessDialog(cancelState.data)
            binding.recyclerView.postDelayed({

                analyticsEvents.onNext(AnalyticsEvents.ListRefresh)
            }, 3000L)
        }
    }

    /**
     * Each response is matched by commodity key against every pending order row; only rows whose
     * data.update reports a change recompute rates and are redrawn. Trade rows are not touched,
     * and an empty list returns at once.
     */
    override fun onStreamingUpdate(streamingResponse: List<CommodityResponse>) {
        if (streamingResponse.isEmpty())
            return
        streamingResponse.forEach {
            orderItems.filter { item -> item.data.commodityKey() == it.key }.forEach { orderItem ->
                if (orderItem.data.update(it)) {
                    orderItem.refreshRates()
                    orderItem.notifyChanged()
                }
            }
        }

    }

    /**
     * Collapses the trade row for this transaction; nothing happens if no current row matches.
     */
    override fun resetTradeItemLoading(transaction: TradeTransaction) {
        val tradeItem = tradeItems.firstOrNull { it.tradeTransaction == transaction }
        tradeItem?.setExpanded(false)
    }

    /**
     * Pushes onto the subject returned by getRefreshSubject, which this class does not read
     * itself.
     */
    override fun emitRefreshRequest() {
        getRefreshSubject().onNext(Unit)
    }

    /**
     * Same rendering as the success branch of onPendingReportLoaded, without the loading or banner
     * handling.
     */
    override fun renderOrderItems(data: List<OrderItemData>) {
        if (data.isEmpty()) {
            reportSection.clear()
            reportSection.setPlaceholder(
                EmptyStateItem(0, getReportType()) {
                    eventRelay.onNext(TradeBookEvent.CancelAllRequested)
                }
            )
            binding.btnAllCancel.setVisible(false)
        } else {

            // Must run before orderItems.clear(), because mapToOrderItems reads the old rows for
            // the expanded id.
            val sections = data.mapToOrderItems()
            orderItems.clear()
            orderItems.addAll(sections)
            reportSection.setItems(sections)
            selectionTracker.setItems(sections)

            val allOrders = orderItems.map {
                it.data.detail
            }

            val pendingOrders = allOrders.filter {
                val status = it.identifier().status
                !status.isFinal()
            }

            val showBtn =
                pendingOrders.isNotEmpty() && pendingOrders.any { it.isCancellable }

            binding.btnAllCancel.setVisible(showBtn)
            binding.recyclerView.postDelayed({ scrollToTopAndRefresh() }, 100)
        }
    }

    /**
     * Same rendering as the success branch of onOrderReportLoaded, without the selling banner.
     */
    override fun renderTradeItems(data: List<TradeData>) {
        if (data.isEmpty()) {
            reportSection.clear()
            reportSection.setPlaceholder(
                EmptyStateItem(0, getReportType()) {
                    eventRelay.onNext(TradeBookEvent.CancelAllRequested)
                }
            )
            binding.btnAllCancel.setVisible(false)
        } else {

            val sections = data.mapToTradeItems()
            tradeItems.clear()
            tradeItems.addAll(sections)
            reportSection.setItems(sections)
            selectionTracker.setItems(sections)
        }
    }

    /**
     * A non-null identifier gives the single-order dialog with its order number; null gives the
     * cancel-all dialog with an empty number. The user's choice is routed through
     * OrderTradeDialogCallback.
     */
    override fun showBannerDialog(source: String, commodityKey: OrderIdentifier?) {
        val dialogModel = buildDialogModel(source, commodityKey?.orderNumber ?: "")
        val dialog = OrderTradeDialog.newInstance(dialogModel)
        dialog.setOnSelected(OrderTradeDialogCallback(commodityKey, this))

        if (!dialog.isAdded) {
            dialog.show(childFragmentManager, "")
            dialog.isCancelable = false
        }
    }

    /**
     * Only Refresh events that arrive while the fragment is resumed and visible pass, so pages
     * that are off screen ignore global refreshes.
     */
    override fun observeRefreshRequests(): Observable<Unit> =
        getRefreshEvent()
            .ofType(RefreshEvent.Refresh::class.java)
            .filter { isResumed && isVisible }
            .map { Unit }

    /**
     * Needs the binding, so it must be called after onViewCreated; each subscription sets a click
     * listener on the button.
     */
    override fun observeCancelAllClicks(): Observable<Unit> {
        return binding.btnAllCancel.clicks()
    }

    override fun observeSwipeRefresh(): Observable<Unit> {
        return binding.swipeRefresh.refreshes()
    }

    /**
     * The isInitialized check keeps this from throwing when the page is selected before injection
     * has filled sellingBannerHelper; a needed refresh emits ListRefresh once and is then marked
     * done.
     */
    override fun onSelected() {
        super.onSelected()
        if (this::sellingBannerHelper.isInitialized) {
            if (sellingBannerHelper.needsRefresh()) {

                analyticsEvents.onNext(AnalyticsEvents.ListRefresh)
                sellingBannerHelper.markRefreshed()
            }
        }
    }

    /**
     * Shows a banner only with at least four trade rows and re-posts tradeItems after setting it;
     * with three or fewer, any banner is removed.
     */
    override fun onSellingBannerUpdated(sellingBanner: SellingBanner) {
        if (tradeItems.size >= 4) {
            reportSection.run {
                setBanner(SellingBannerItem(sellingBanner, adsUiEvents))
                setItems(tradeItems)
            }
        } else {
            reportSection.removeBanner()
        }
    }

    /**
     * With 10 trades the banner goes in at position 4; with 1 to 3 it is appended after the rows;
     * with 0 nothing is added.
     */
    fun addSellingBanner(sellingBanner: SellingBanner, count: Int) {
        if (count >= 4) {
            reportSection.add(4, SellingBannerItem(sellingBanner, adsUiEvents))
        } else if (count < 4 && count != 0) {
            reportSection.add(SellingBannerItem(sellingBanner, adsUiEvents))
        }
    }

    /**
     * Builds the single section and adapter, whose section callback emits ScreenLoaded. Change
     * animations are turned off so notifyChanged from streaming updates redraws rows in place
     * without a cross-fade.
     */
    fun setupRecyclerView() {
        val context = requireContext()
        reportSection = ListSection { analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded) }
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(reportSection)
        }
        mLayoutManager = SafeLinearLayoutManager(context)

        binding.recyclerView.run {
            layoutManager = mLayoutManager
            setHasFixedSize(true)
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Each time scrolling settles, a new streaming request list is published for
                    // the pending tab.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleScrollRefresh()
                    }
                }
            })
        }
    }

    /**
     * Posted so the position lookup runs after the expand has reached the adapter; -1 means the
     * item is no longer in the adapter. scrollToPosition brings the row into view but does not
     * force it to the top edge.
     */
    fun Item<*>.scrollToTop() {
        binding.recyclerView.post {
            val target = groupAdapter.getAdapterPosition(this)
            if (target != -1) {
                binding.recyclerView.scrollToPosition(target)
            }
        }
    }

    /**
     * Removing before posting merges repeated calls within one frame into a single
     * publishSelectedOrders run.
     */
    fun scheduleScrollRefresh() {
        binding.recyclerView.removeCallbacks(scrollToTopRunnable)
        binding.recyclerView.post(scrollToTopRunnable)
    }

    /**
     * Jumps to row 0 before publishing, so the request is built after the reset scroll position.
     */
    private fun scrollToTopAndRefresh() {
        mLayoutManager.scrollToPosition(0)
        scheduleScrollRefresh()
    }

    /**
     * The message is passed in the "successMessage" argument, and the dialog is shown under this
     * fragment's own tag.
     */
    fun showSuccessDialog(msg: String) {
        val data = Bundle().apply {
            putString("successMessage", msg)
        }
        SuccessDialog().apply { arguments = data }.show(childFragmentManager, tag)
    }

    /**
     * Keeps one row open across reloads: it takes the id of the first expanded row in the current
     * orderItems, or 0 if none is expanded, and creates the new row with the same id already
     * expanded. Only the first expanded row is carried over.
     */
    fun List<OrderItemData>.mapToOrderItems(): List<OrderItem> {
        val subSections: MutableList<OrderItem> = ArrayList()
        val tradeTransactionSelected: Any = orderItems.firstOrNull {
            it.isExpanded()
        }?.data?.detail?.identifier()?.id ?: 0

        for (row in this) {
            val isExpand = tradeTransactionSelected == row.detail.identifier().id
            subSections.add(
                OrderItem(
                    row, itemClickListener, eventRelay, isExpand, productNameProvider
                )
            )
        }
        return subSections
    }

    /**
     * Same carry-over as mapToOrderItems, keyed on the id of each TradeData against the first
     * expanded trade row.
     */
    fun List<TradeData>.mapToTradeItems(): List<TradeItem> {
        val subSections: MutableList<TradeItem> = ArrayList()
        val tradeTransactionSelected: Any = tradeItems.firstOrNull {
            it.isExpanded()
        }?.tradeTransaction?.identifier()?.id ?: 0

        for (tradeData in this) {
            val isExpand = tradeTransactionSelected == tradeData.identifier().id
            subSections.add(
                TradeItem(
                    tradeData, itemClickListener, eventRelay, isExpand, productNameProvider
                )
            )
        }
        return subSections
    }

    /**
     * "Cancel" builds the single-order dialog showing the order number; any other action builds
     * the cancel-all dialog, whose text depends on the user's optionPlus flag. A null user,
     * details or flag is treated like false.
     */
    fun buildDialogModel(action: String, commodityKey: String): DialogModel {

        return when (action) {
            "Cancel" -> {
                DialogModel(
                    R.drawable.tr_ic_cancel_circle,
                    R.string.tr_alert_msg_cancel_order,
                    R.string.tr_alert_msg_order_number,
                    commodityKey,
                    R.string.tr_button_cancel_order,
                    R.string.tr_button_go_back
                )
            }
            else -> {
                when (userManager.user?.details?.optionPlus) {
                    true -> {
                        DialogModel(
                            R.drawable.tr_ic_cancel_circle,
                            R.string.tr_alert_msg_cancel_all_order,
                            null,
                            "",
                            R.string.tr_button_yes,
                            R.string.tr_button_no
                        )
                    }
                    else -> {
                        DialogModel(
                            R.drawable.tr_ic_cancel_circle,
                            R.string.tr_alert_msg_cancel_all_order_without_option_plus,
                            null,
                            "",
                            R.string.tr_button_yes,
                            R.string.tr_button_no
                        )
                    }
                }
            }
        }
    }

    /**
     * The progress bar is forced on while the user guard is open. On success a ListRefresh is
     * scheduled 3 s later, and the payload is cancelled only if it is an OrderRequestValues; other
     * payload types just trigger the refresh.
     */
    override fun showCancelDialog(cancelState: UiState<*>, isUserGuardOpen: Boolean) {
        if (isUserGuardOpen) {
            showProgress(binding.progressBar, true)
        } else {
            showProgress(binding.progressBar, cancelState.isLoading)
        }

        if (cancelState is UiState.SuccessState) {
            binding.recyclerView.postDelayed({

                analyticsEvents.onNext(AnalyticsEvents.ListRefresh)
            }, 3000)
            val request = cancelState.data
            if (request is OrderRequestValues) {
                cancelSingleOrder(request)
            }
        }
        if (cancelState is UiState.ErrorState) {
            errorLogger.log("ordertradebook", "TradingReport/OrderDetail" , cancelState.error)
            showError(cancelState.error)
        }
    }

    /**
     * Waits for the interactive state, hides any progress still shown, and in Ready state sends
     * one cancel; offline and other states only show a message, the latter also logging an error.
     */
    fun cancelSingleOrder(request: OrderRequestValues) {
        interactiveProvider.runWithState { tradeState ->
            if (binding.progressBar.isVisible) {
                showProgress(binding.progressBar, false)
            }
            when (tradeState) {
                is InteractiveState.Ready -> {
                    interactiveProvider.placeOrderService.cancel(request)
                }
                is InteractiveState.Offline -> {
                    showMessage(getString(R.string.check_connection))
                }
                else -> {
                    errorLogger.log(
                        ErrorReport("orderbooktradebook","","Ordertradebook cancel order failed")
                    )
                    showMessage(getString(R.string.unknown_failure))
                }
            }
        }
    }

    /**
     * Shows a non-cancellable progress dialog, resets the counter and observes cancelBatch on the
     * main scheduler. Each emitted result advances the count, an error closes the dialog, and
     * completion shows a toast. The subscription is added to the fragment's disposables.
     */
    fun cancelOrdersBatch(items: List<OrderRequestValues>, @StringRes msg: Int, @StringRes successMsg: Int) {
        val totalOrder = items.size
        progressCount = 0
        val progressDialog = ReportProgressBar()
        if (!progressDialog.isAdded) {
            progressDialog.show(childFragmentManager, "")
            progressDialog.isCancelable = false
        }

        val disposable = interactiveProvider.placeOrderService
            .cancelBatch(items)
            .observeOn(schedulers.main)
            .subscribe(
                { onBatchCancelProgress(progressDialog, msg, totalOrder, it) },
                { onBatchCancelError(progressDialog, it) },
                { onBatchCancelDone(progressDialog, successMsg) }
            )
        disposables.add(disposable)
    }
    private fun onBatchCancelProgress(
        progressDialog: ReportProgressBar,
        @StringRes msg: Int,
        totalOrder: Int,
        it: OrderRequestValues
    ) {
        // Only the count is used; the emitted request value does not affect the dialog. With three
        // orders the dialog shows 1/3, 2/3, then 3/3.
        progressCount++
        progressDialog.updateProgress(msg, ProgressDialogModel(totalOrder, progressCount))
    }
    /**
     * On error the dialog is closed, a message is shown and the list is refreshed.
     */
    private fun onBatchCancelError(progressDialog: ReportProgressBar, e: Throwable) {
        progressDialog.dismissProgress()
        showMessage(getString(R.string.unknown_failure))
        analyticsEvents.onNext(AnalyticsEvents.ListRefresh)
    }
    /**
     * Closes the dialog, shows the success text as a short toast and emits ListRefresh.
     */
    private fun onBatchCancelDone(progressDialog: ReportProgressBar, @StringRes successMsg: Int) {
        progressDialog.dismissProgress()
        val message = getString(successMsg)
        android.widget.Toast.makeText(requireContext(), message, android.widget.Toast.LENGTH_SHORT).show()
        analyticsEvents.onNext(AnalyticsEvents.ListRefresh)
    }

    /**
     * Runs only on the pending tab and builds requests from every pending row's streaming key plus
     * the layout manager. On the completed tab nothing is published, so the relay keeps its last
     * list.
     */
    private fun publishSelectedOrders() {
        if (isPendingReport()) {
            val keys = orderItems.map {
                it.data.streamingKey()
            }
            val request = buildStreamingRequests(mLayoutManager, keys.toList())
            streamingRelay.accept(request)
        }
    }

    fun isPendingReport(): Boolean {
        // Compares the selected tab's type string with "Pending".
        return getReportType() == "Pending"
    }

    /**
     * A function object passed as the dialog's selection callback. A non-null order identifier
     * emits CancelOrderRequested for that order; null emits CancelAllConfirmed. The chosen
     * ProductType does not change which event is sent.
     */
    private class OrderTradeDialogCallback(
        private val item: OrderIdentifier?,
        private val fragment: OrderBookTradeBookFragment
    ) : (ProductType) -> Unit {
        override fun invoke(p1: ProductType) = onDialogResult(p1)
        private fun onDialogResult(type: ProductType) {
            item?.let { item ->
                fragment.eventRelay.onNext(
                    TradeBookEvent.CancelOrderRequested(
                        item
                    )
                )
            } ?: run {
                fragment.eventRelay
                    .onNext(
                        TradeBookEvent.CancelAllConfirmed
                    )
            }
        }
    }

    fun emitInitialLoad() {
        // Emits the same ScreenLoaded event as onViewCreated and the section callback.
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // The presenter is stopped first, and the adapter is detached from the RecyclerView before
        // the view is released.
        presenter.stop()
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding comes first because setupTabs and setupRecyclerView use it; both run before
        // presenter.start since filterApplied, reportSection and the button streams must exist
        // before the observe methods or callbacks are used.
        super.onViewCreated(view, savedInstanceState)
        binding = OrderBookBinding.bind(view)
        setupTabs()
        setupRecyclerView()
        presenter.start()
        PresenterRegistry.register(presenter)
        if (getLoadData()) {
            analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        }
    }

    override fun getPageTitle(): String = "orders_trades"

    /**
     * Details of the current pending rows that are OrderDetail instances; other detail types are
     * left out.
     */
    override fun getOrderModels(): List<OrderDetail> {
        return orderItems.map { it.data.detail }.filterIsInstance<OrderDetail>()
    }

    /**
     * Reports whether the section is still loading.
     */
    fun hasPendingBackAction(): Boolean {
        return reportSection.isLoading()
    }
}
