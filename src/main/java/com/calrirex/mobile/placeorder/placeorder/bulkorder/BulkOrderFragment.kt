/*
 * Drives the bulk basket order screen: basket groups appear as tabs, the selected basket's orders
 * are listed with live streamed quotes, and user actions become events for BulkOrderPresenter,
 * which calls back into the BulkOrderView methods here with UiState results. Most outgoing events
 * go through uiEventSubject, and child dialogs are handed the same subject so their results reach
 * the presenter through the same typed observables. detailItems holds every loaded order and
 * sectionItems the checked ones. scripPrices holds one amount per scrip key, seeded when orders
 * load and updated from streaming, and updateTotals sums it into the required-margin text. The
 * binding is bound in onViewCreated before setupViews and presenter.attach run, because the view
 * observables read it.
 */
package com.calrirex.mobile.placeorder.placeorder.bulkorder

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import zb0.BasketEvent as BulkOrderEvent
import bulkorderui.BulkOrderPresenter
import bulkorderui.BulkOrderView
import bulkorderui.DeleteResult
import bulkorderui.OrderItem
import bulkorderui.OrderItemData
import bulkorderui.toSurveillanceInfo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.calrirex.mobile.coreui.dialog.FundTransferSuccessDialog
import com.calrirex.mobile.coreui.dialog.SuccessDialog
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.coreui.surveillance.SurvellianceDialog
import com.calrirex.mobile.placeorder.R
import com.calrirex.mobile.placeorder.placeorder.MarketTermsDialog
import com.calrirex.mobile.placeorder.placeorder.UpdateBasketGroup
import com.calrirex.mobile.placeorder.util.OrderExecutionDialog
import com.calrirex.mobile.placeordercoredata.bulkorder.BasketData
import com.calrirex.mobile.placeordercoredata.bulkorder.BasketGroup
import com.calrirex.mobile.placeordercoredata.placeorder.BasketOrder
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentBulkOrderBinding
import errors.ErrorMapper
import errorreport.ErrorReport
import com.calrirex.app.core.exception.ServiceFailureException
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.ofType
import io.reactivex.subjects.PublishSubject
import sections.ListSection
import logging.ErrorLogger
import navigation.PlaceOrderNavigator
import ordermapping.OrderMapper
import zb0.BasketEvent
import orderui.MarginStatus
import ordervalidation.OrderValidator
import prefs.GroupPreference
import screen.ScreenConfig
import events.ScreenEvent
import scripstream.ScripRequest
import scripstream.toOrderRequestValues
import cs0.Broadcaster
import streaming.Quote
import streaming.CommodityResponse as QuoteResponse
import tabs.selectedTag
import tabs.selections
import tabs.setup
import decoration.ItemSpacingDecoration
import uiutils.formatAmount
import common.formatPrice
import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState
import user.UserManager
import validation.UserValidationManager
import validation.ActionResult as ValidationResult
import viewext.setVisible
import viewext.showConfirmationDialog
import recycler.visibleItems
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Screen for placing bulk basket orders
 */
class BulkOrderFragment : StreamingBaseFragment(), BulkOrderView,
    View.OnLongClickListener {

    /**
     * Attached in onViewCreated after the views exist and detached in onDestroyView; it subscribes
     * to the observables below and calls back the BulkOrderView methods.
     */
    @Inject
    lateinit var presenter: BulkOrderPresenter

    /**
     * Bound in onViewCreated; every view observable and update method reads it, so none of them
     * may run before that.
     */
    lateinit var binding: FragmentBulkOrderBinding

    @Inject
    lateinit var placeOrderNavigator: PlaceOrderNavigator

    /**
     * Backs the saved basket selection through groupPref and supplies the short-sell consent
     * messages read in onPairReceived.
     */
    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var validationManager: UserValidationManager

    /**
     * Used only to disable Add Fund for guest users.
     */
    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var errorLogger: ErrorLogger

    /**
     * Sends scrip streaming requests and holds the last streamed quote per key, which
     * populateOrders reads for the first display.
     */
    @Inject
    lateinit var broadcaster: Broadcaster

    @Inject
    lateinit var orderValidator: OrderValidator

    /**
     * Holds the last successful value from onAvailableMargin, which is also formatted into the
     * available-margin text.
     */
    private var availableMargin: Double = 0.0

    /**
     * List adapter
     */
    lateinit var section: ListSection
    /**
     * Holds the single list section; populateOrders detaches and reattaches it to force a full
     * rebind.
     */
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    /**
     * Shared with the RecyclerView and used by refreshRunnable to find which orders are on screen.
     */
    lateinit var layoutManager: SafeLinearLayoutManager

    /**
     * Remembers the chosen basket id under pref_basketlist_group; onBasketLoaded treats -1 as
     * nothing saved.
     */
    private lateinit var groupPref: GroupPreference

    /**
     * Mirrors the tabs' groups by position, so onBasketDeleted can remove the entry at the
     * selected tab index.
     */
    private val basketGroups = mutableListOf<BasketGroup>()
    /**
     * One amount per scrip key, not per order. Orders that share a scrip share one entry, and
     * updateTotals adds that entry once for each such order. Seeded in populateOrders and only
     * overwritten, never accumulated, by onStreamingReceived.
     */
    private val scripPrices: MutableMap<String, Double> = mutableMapOf()

    /**
     * Event publish subjects
     */
    val uiEventSubject: PublishSubject<BulkOrderEvent> = PublishSubject.create()
    /**
     * Carries the same event type as uiEventSubject through the import alias but is kept separate;
     * basketEvents exposes only its ItemAction events, and basketEventSubject exposes the subject
     * itself.
     */
    private val basketSubject: PublishSubject<BasketEvent> = PublishSubject.create()
    /**
     * Given to FundTransferSuccessDialog as its okSubject; its emissions surface as
     * fundTransferOkEvents.
     */
    private val insufficientFundsShown: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Result subject of SurvellianceDialog, surfaced as priceSelectEvents.
     */
    private val priceSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * All orders of the current basket in list order; rebuilt by populateOrders and pruned by
     * onDeleteEvent.
     */
    private val detailItems: MutableList<OrderItem> = mutableListOf()
    /**
     * Checked orders, kept in step with the row checks by performItemSelected and setAllSelected.
     * Its size drives updateButtons and decides whether updateTotals sums the selection or
     * everything.
     */
    val sectionItems: MutableList<OrderItem> = mutableListOf()

    /**
     * On item selected event handle
     */
    private val performItemSelected: (OrderItem) -> Unit = {
        if (it.isChecked()) {
            // Checking adds the item and unchecking removes it, then buttons and totals are
            // recomputed from the new count. For example, a second check gives size 2, which
            // enables delete and execute but disables edit and add.
            sectionItems.add(it)
        } else {
            sectionItems.remove(it)
        }

        updateButtons(binding, sectionItems.size)
        updateTotals()
    }

    // Streams only the orders currently visible in the list
    private val refreshRunnable = Runnable {
        sendRequests(layoutManager.visibleItems(detailItems.map { it.data.scripRequest }))
    }

    override fun stopBroadcast() {
        // Stop goes out on stopEvents before the base class stops the broadcast.
        uiEventSubject.onNext(BulkOrderEvent.Stop)
        super.stopBroadcast()
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_bulk_order

    override fun getPageTitle(): String =
        "bulk_orders"

    override fun getDefaultState(): ScreenConfig =
        ScreenConfig(showBottomNavigation = false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(R.string.po_page_title_bulk_order)

        // Must come before setupViews and presenter.attach, which both read binding.
        binding = FragmentBulkOrderBinding.bind(view)

        // Created before any basket data arrives, because onBasketLoaded reads it to pick the tab.
        groupPref = GroupPreference(preferences, "pref_basketlist_group")

        setupViews()

        // Attached only after the list, adapter and listeners exist, so the presenter's callbacks
        // find the views ready.
        presenter.attach()

        // Sends the first Load event on streamingActive; later reloads in this class send Refresh
        // instead.
        streamingActive.onNext(ScreenEvent.Load)
    }

    private fun setupViews() {

        // create recycler properties
        section = ListSection { streamingActive.onNext(ScreenEvent.Refresh) }
        // The ListSection's callback sends Refresh on streamingActive, and the section is the
        // adapter's only group.
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }

        layoutManager = SafeLinearLayoutManager(requireContext())

        // Change animations are turned off so the frequent item.refresh calls from streaming
        // rebind rows without animating each update.
        binding.rvBulkOrders.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            val spacing = resources.getDimension(R.dimen.margin_medium).toInt()
            addItemDecoration(ItemSpacingDecoration(spacing))

            adapter = groupAdapter
            layoutManager = this@BulkOrderFragment.layoutManager

            // When scrolling stops, streaming is requested again for the rows now visible.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updatePrices()
                    }
                }
            })
        }

        // Both info icons open MarketTermsDialog with the header and message of their own
        // MarginStatus.
        binding.layoutMargin.ivMarginRequiredInfo.setOnClickListener {
            val terms = MarketTermsDialog(
                MarginStatus.MarginRequired.getHeader(),
                MarginStatus.MarginRequired.getMsg()
            )
            terms.show(childFragmentManager, tag)
        }
        binding.layoutMargin.ivMarginAvailableInfo.setOnClickListener {
            val terms = MarketTermsDialog(
                MarginStatus.MarginAvailable.getHeader(),
                MarginStatus.MarginAvailable.getMsg()
            )
            terms.show(childFragmentManager, tag)
        }

        // Streaming batches from the base class are passed to onStreamingReceived; the
        // subscription is tracked in disposables with the base class's other subscriptions.
        getDataWithTimeout(500, TimeUnit.MILLISECONDS).subscribe {
            onStreamingReceived(it)
        }.addTo(disposables)
    }

    override val basketEvents: Observable<BasketEvent.ItemAction>
        get() = basketSubject.ofType<BasketEvent.ItemAction>()

    override val basketEventSubject: PublishSubject<BasketEvent>
        get() = basketSubject

    /**
     * Each tab selection first saves the chosen id through groupPref, then becomes SelectBasket
     * with false as its second argument. SelectBasket events pushed onto uiEventSubject are merged
     * in. The doOnNext requires the selected tab's tag to be a BasketGroup, because selectedBasket
     * is unwrapped with !!.
     */
    override val basketSelectEvents: Observable<BulkOrderEvent.SelectBasket>
        get() = binding.tlBasket.selections()
            .doOnNext { groupPref.set(selectedBasket!!.id) }
            .map { BulkOrderEvent.SelectBasket(it.tag as BasketGroup, false) }
            .mergeWith(uiEventSubject.ofType<BulkOrderEvent.SelectBasket>())

    /**
     * These observables each filter the shared uiEventSubject by event subtype, so every emission
     * reaches only the stream of its own type.
     */
    override val orderEvents: Observable<BulkOrderEvent.PlaceOrders>
        get() = uiEventSubject.ofType<BulkOrderEvent.PlaceOrders>()

    override val deleteEvents: Observable<BulkOrderEvent.DeleteBasket>
        get() = uiEventSubject.ofType<BulkOrderEvent.DeleteBasket>()

    override val addGroupEvents: Observable<BulkOrderEvent.AddGroup>
        get() = uiEventSubject.ofType<BulkOrderEvent.AddGroup>()

    override val addBasketEvents: Observable<BulkOrderEvent.AddBasket>
        get() = uiEventSubject.ofType<BulkOrderEvent.AddBasket>()

    override val updateBasketEvents: Observable<BulkOrderEvent.UpdateBasket>
        get() = uiEventSubject.ofType<BulkOrderEvent.UpdateBasket>()

    override val deleteOrderEvents: Observable<BulkOrderEvent.DeleteOrders>
        get() = uiEventSubject.ofType<BulkOrderEvent.DeleteOrders>()

    override val updateOrderEvents: Observable<BulkOrderEvent.UpdateOrders>
        get() = uiEventSubject.ofType<BulkOrderEvent.UpdateOrders>()

    override val shortSellNoShowEvents: Observable<BulkOrderEvent.ShortSellNoShow>
        get() = uiEventSubject.ofType<BulkOrderEvent.ShortSellNoShow>()

    override val shortSellOkayEvents: Observable<BulkOrderEvent.ShortSellOkay>
        get() = uiEventSubject.ofType<BulkOrderEvent.ShortSellOkay>()

    override val refreshEvents: Observable<BulkOrderEvent.Refresh>
        get() = uiEventSubject.ofType<BulkOrderEvent.Refresh>()

    override val stopEvents: Observable<BulkOrderEvent.Stop>
        get() = uiEventSubject.ofType<BulkOrderEvent.Stop>()

    override val onProceed: Observable<BulkOrderEvent.Proceed>
        get() = uiEventSubject.ofType<BulkOrderEvent.Proceed>()

    override val fundTransferOkEvents: Observable<Unit>
        get() = insufficientFundsShown.ofType<Unit>()

    override val selectAllClicks: Observable<Boolean>
        get() = binding.chkSelectAll.checkedChanges()

    /**
     * Reads the BasketGroup that setup stored as the selected tab's tag; null when no tab is
     * selected or the tag has another type.
     */
    override val selectedBasket: BasketGroup?
        get() = binding.tlBasket.selectedTag() as? BasketGroup

    override val deleteClicks: Observable<Unit>
        get() = binding.btnDelete.clicks()

    override val editClicks: Observable<Unit>
        get() = binding.btnEdit.clicks()

    override val addClicks: Observable<Unit>
        get() = binding.btnAdd.clicks()

    override val basketClicks: Observable<Unit>
        get() = binding.txtBasket.clicks()

    override val addFundClicks: Observable<Unit>
        get() = binding.layoutMargin.txtAddFund.clicks()

    /**
     * A reset is handled like a stop, by sending a Stop event on stopEvents.
     */
    override fun onReset() {
        uiEventSubject.onNext(BulkOrderEvent.Stop)
    }

    override val priceSelectEvents: Observable<Boolean>
        get() = priceSubject.ofType<Boolean>()

    /**
     * Only checked items that also report isSelected, in sectionItems order.
     */
    override val selectedOrders: List<OrderItemData>
        get() = sectionItems
            .filter { it.isSelected() }
            .map { it.data }

    /**
     * True when at least one selected order is flagged isSurveillance; the same flag decides which
     * orders showSurveillance lists.
     */
    override val hasTerms: Boolean
        get() = selectedOrders.isNotEmpty() && selectedOrders.any { it.order.isSurveillance }


    /**
     * On streaming data received
     */
    fun onStreamingReceived(streamingResponse: List<QuoteResponse>) {
        // An empty batch returns before updateTotals, so the totals stay as they were.
        if (streamingResponse.isEmpty()) {
            return
        }

        streamingResponse.forEach {
            // Only the first order with the quote's scrip key is updated, so a later order on the
            // same scrip keeps its earlier quote data.
            detailItems.firstOrNull { item ->
                item.data.scripKey == it.key
            }?.let { item ->
                val updated = item.data.update(it)
                // Prices change only for keys seeded by populateOrders, and only when the streamed
                // last price is non-zero. A priced order stores its own price. A market equity
                // order with no price stores last price times lot times lot size, e.g. 250.0 × 2
                // lots × 50 = 25000.0. Other zero-price orders keep their seeded value.
                if (scripPrices.containsKey(item.data.order.scrip.key)) {
                    if (item.data.quote.lastPrice.toDouble() != 0.0) {
                        val order = item.data.order
                        if (order.price != 0f) {
                            scripPrices[order.scrip.key] = item.data.order.price.toDouble()
                        } else if (order.orderType.isMarket && item.data.order.scrip.market.isEquity()) {
                            scripPrices[item.data.order.scrip.key] =
                                item.data.quote.lastPrice.toDouble() * item.data.order.lot * item.data.order.scrip.lotSize
                        }
                    }
                }
                // Rows are rebound only when update reports a change.
                if (updated) {
                    item.refresh()
                }
            }
        }

        // Totals are recomputed once per batch, after all quotes are applied.
        updateTotals()
    }

    /**
     * Re-subscribe streaming for the visible orders
     */
    fun updatePrices() {
        // Removing the pending run first means several calls before it executes produce a single
        // request for the visible rows.
        binding.rvBulkOrders.removeCallbacks(refreshRunnable)
        binding.rvBulkOrders.post(refreshRunnable)
    }

    /**
     * Update basket tabs
     */
    private fun updateBasketTabs(
        groups: List<BasketGroup>,
        currentGroup: BasketGroup
    ) {
        // setup builds the tabs and selects currentGroup. The groups list is then stored as the
        // tab layout's tag, which is where onCreateBasket counts it.
        binding.tlBasket.setup(
            groups, currentGroup
        )

        binding.tlBasket.tag = groups

        // Tabs are rebuilt on each load, so their long-click listeners are attached again here.
        setupTabs(binding.tlBasket)
    }

    /**
     * Enable long click on every tab to edit its basket
     */
    private fun setupTabs(tabLayout: TabLayout) {
        for (i in 0 until tabLayout.tabCount) {
            // The tab's tag is copied to its view because onLongClick receives only the view.
            tabLayout.getTabAt(i)?.let { tab ->
                tab.view.tag = tab.tag
                tab.view.setOnLongClickListener(this)
            }
        }
    }

    /**
     * Show select-all and margin views only when there are orders
     */
    private fun updateSelectionVisibility() {
        // Select-all and the margin layout are hidden together when the basket has no orders.
        binding.chkSelectAll.setVisible(detailItems.isNotEmpty())
        binding.llMargin.setVisible(detailItems.isNotEmpty())
    }

    /**
     * Fill orders in list
     */
    private fun populateOrders(orders: List<BasketOrder>) {
        // A new order list starts with select-all visible and unchecked and with no selection,
        // which leaves only Add enabled.
        binding.chkSelectAll.visibility = View.VISIBLE
        binding.chkSelectAll.isChecked = false

        sectionItems.clear()
        updateButtons(binding, sectionItems.size)

        // The price map is cleared along with the items, so no amount from the previous basket
        // carries into the totals.
        detailItems.clear()
        scripPrices.clear()

        // Baskets with fewer than 50 orders stream every scrip at once; larger ones rely on the
        // visible-row requests posted below.
        if (orders.size < 50) {
            broadcaster.sendRequests(orders.map {
                ScripRequest(
                    it.scrip
                )
            })
        }


        // Cached last quotes from the broadcaster let rows show a price before streaming arrives;
        // scrips without a cached quote get Quote.empty.
        val quotes = (orders.map {
            ScripRequest(it.scrip).key
        }).mapNotNull(broadcaster::lastStream)

        orders.forEach {

            // Each order is mapped to a request, validated, and turned into request values tagged
            // BasketOrderList; these values are the payload placeOrders hands to
            // OrderExecutionDialog.
            val requestValue = toOrderRequestValues(
                orderValidator.validate(OrderMapper.toOrderRequest(it)),
                "BasketOrderList"
            )

            // Get the first scrip price intially and then pick price by streaming
            if (!scripPrices.containsKey(it.scrip.key)) {
                // The first order for a scrip decides the entry: a zero price seeds 0.0 and a
                // non-zero price seeds that price, e.g. 101.5f becomes 101.5. Later orders on the
                // same scrip leave the entry alone.
                if (it.price == 0f) {
                    scripPrices[it.scrip.key] = 0.0
                } else {
                    scripPrices[it.scrip.key] = it.price.toDouble()
                }
            }

            val key = ScripRequest(it.scrip).key
            val q =
                quotes.find { q -> q.key == key }?.quote ?: Quote.empty()

            val itemData = OrderItemData(
                it, requestValue,
                ScripRequest(it.scrip), (ScripRequest(it.scrip).key),
                q
            )

            // The row is tied to the selected basket's id. selectedBasket must be non-null here,
            // which holds once updateBasketTabs has selected a tab; otherwise !! throws.
            val orderItem =
                OrderItem(
                    itemData,
                    selectedBasket?.id!!,
                    performItemSelected
                )
            detailItems.add(orderItem)
        }

        // Detaching and reattaching the adapter drops the old view holders before the section
        // receives the new items.
        binding.rvBulkOrders.adapter = null
        binding.rvBulkOrders.adapter = groupAdapter
        section.reset()

        section.setItems(detailItems)

        // After a 100 ms delay the list scrolls to the top and streaming is requested for the rows
        // then visible.
        binding.rvBulkOrders.postDelayed({
            layoutManager.scrollToPosition(0)
            updatePrices()
        }, 100)

        updateSelectionVisibility()

        // With the selection just cleared, the total here is the sum over all loaded orders.
        updateTotals()
    }


    /**
     * On create basket handle
     */
    override fun onCreateBasket() {

        // The count comes from the groups list stored as the tab layout's tag, and any other tag
        // counts as zero. Creation is allowed while fewer than 5 baskets exist, so a fifth can be
        // added but not a sixth.
        val count = (binding.tlBasket.tag as? List<*>).orEmpty().size
        if (count < 5) {
            val btm = AddBasketDialog.newInstance(
                actionName = "Create", group = null
            )
            // The dialog publishes its result onto uiEventSubject, where the typed event streams
            // pick it up.
            btm.events = uiEventSubject
            if (!btm.isAdded) btm.show(childFragmentManager, "")
        } else {
            errorLogger.log(
                ErrorReport(
                    screen = "bulkorder",
                    api = "",
                    message = "Only five bulk orders can be created. In order to add a new bulk order, please remove any of the existing ones",
                )
            )
            showMessage(
                getString(R.string.alert_msg_max_of_5_basket_groups_can_be_added)
            )
        }
    }

    /**
     * on edit basket handle
     */
    private fun onEditBasket(basket: BasketGroup) {
        // Only the id, name and description are copied into the update form.
        showUpdateBasketGroup(
            UpdateBasketGroup(
                basket.id,
                basket.name,
                basket.description
            )
        )
    }


    private fun showUpdateBasketGroup(group: UpdateBasketGroup) {
        val bottomsheet = AddBasketDialog.newInstance(
            actionName = "Update", group = group
        )
        bottomsheet.events = uiEventSubject
        if (!bottomsheet.isAdded) bottomsheet.show(childFragmentManager, "")

    }

    /**
     * On basket add handle
     */
    override fun onBasketAdded(groupState: UiState<BasketGroup>) {
        // A basket name that already exists gets its own message; any other service or general
        // error is logged and shown through ErrorMapper.
        showLoading(groupState.isLoading)

        if (groupState is ErrorState) {
            // Get an error
            val e = groupState.error
            if (e is ServiceFailureException) {
                if (e.code == "BulkBasket_Exists") {
                    errorLogger.log(
                        ErrorReport(
                            screen = "bulkorder",
                            api = "",
                            message = "A bulk order with the given name already exists. Please choose a different name",
                        )
                    )
                    showMessage(getString(R.string.bb_alert_name_cannot_be_same))
                } else {
                    errorLogger.logError(screen = "bulkorder", api = "BulkBasket/Add", error = e)
                    val errorMsg =
                        ErrorMapper.map(e).getMessage(requireContext())
                    showMessage(errorMsg)
                }
            } else {
                errorLogger.logError(screen = "bulkorder", api = "BulkBasket/Add", error = e)
                val errorMsg =
                    ErrorMapper.map(e)
                        .getMessage(requireContext())
                showMessage(errorMsg)
            }
        }
        // On success the new group is saved as the selection, so the Refresh reload opens on it.
        if (groupState is SuccessState) {
            val group = groupState.data
            groupPref.set(group.id)
            streamingActive.onNext(ScreenEvent.Refresh)
        }
    }

    /**
     * On basket update handle
     */
    override fun onBasketUpdated(uiState: UiState<String>) {
        showLoading(uiState.isLoading)
        if (uiState is ErrorState) {
            val e = uiState.error
            errorLogger.logError(screen = "bulkorder", api = "BulkBasket/Update", error = e)
            showError(e)
        }
        if (uiState is SuccessState) {
            streamingActive.onNext(ScreenEvent.Refresh)
        }
    }

    /**
     * On basket delete handle
     */
    override fun onBasketDeleted(basketName: UiState<String>) {
        showLoading(basketName.isLoading)
        if (basketName is ErrorState) {
            val e = basketName.error
            errorLogger.logError(screen = "bulkorder", api = "BulkBasket/Delete", error = e)
            showError(e)
        }
        if (basketName is SuccessState) {
            // The list entry is removed before the tab so both use the same selected index;
            // removing the tab first would move the selection.
            basketGroups.removeAt(binding.tlBasket.selectedTabPosition)
            binding.tlBasket.removeTabAt(binding.tlBasket.selectedTabPosition)
            streamingActive.onNext(ScreenEvent.Refresh)
        }
    }

    /**
     * On delete basket handle
     */
    override fun onDeleteClick(basketId: Int) {
        val context = requireContext()
        val confirmMsg =
            getString(R.string.text_are_you_sure_want_to_delete_basket)
        showConfirmationDialog(
            context, confirmMsg,
            animation = null,
            yesId = R.string.btn_text_yes, noId = R.string.btn_text_no
        ) {
            if (it) {
                uiEventSubject.onNext(BulkOrderEvent.DeleteBasket(basketId))
            }
        }
    }

    override fun onDeleteEvent(deleteState: UiState<DeleteResult>) {
        showProgress(binding.progressBar, deleteState.isLoading)

        if (deleteState is ErrorState) {
            val e = deleteState.error
            errorLogger.logError(screen = "bulkorder", api = "BulkOrder/Delete", error = e)
            showError(e)

            updateSelectionVisibility()
        }
        if (deleteState is SuccessState) {
            val data = deleteState.data
            // Any successful result clears the selection and disables the order buttons.
            sectionItems.clear()
            updateButtons(binding, sectionItems.size)
            // The success dialog appears only when isSuccess is set, but rows whose order id is in
            // deletedIds are removed either way.
            if (data.isSuccess) {
                // complete notification
                val bottom = SuccessDialog()
                val bundle = Bundle()
                bundle.putString(
                    "successMessage",
                    getString(R.string.po_msg_order_deleted_successfully)
                )
                bottom.arguments = bundle
                bottom.show(childFragmentManager, tag)
            }
            detailItems.removeAll { data.deletedIds.contains(it.data.order.id) }
            section.setItems(detailItems)
            updateSelectionVisibility()
            updateTotals()
        }

    }

    /**
     * On basket loaded handle
     */
    override fun onBasketLoaded(orders: UiState<BasketData>) {
        showProgress(binding.progressBar, orders.isLoading)

        if (orders is ErrorState) {
            val e = orders.error
            errorLogger.logError(screen = "bulkorder", api = "BulkBasket", error = e)
            section.showError(e)
        }
        if (orders is SuccessState) {
            val data = orders.data

            val groups = data.groups

            val currentGroup = data.currentGroup

            val ordersList = data.orders

            basketGroups.clear()

            // The tab is chosen as follows: the saved id from groupPref, or the server's current
            // group when the saved id is -1. An id not found among the groups falls back to the
            // last group; e.g. a saved id of 7 with group ids 3 and 5 selects 5.
            var selectedId = groupPref.get()
            if (selectedId == -1) {
                selectedId = currentGroup.id
            }

            val selectedGroup =
                groups.firstOrNull { it.id == selectedId }

            // Tabs are set up before populateOrders runs, because it reads selectedBasket.
            updateBasketTabs(groups, selectedGroup ?: groups.last())
            basketGroups.addAll(groups)
            populateOrders(ordersList)
            updateTotals()

            updateCreateButton()
        }
    }

    private fun updateCreateButton() {
        // Add Fund is disabled for guest users.
        binding.layoutMargin.txtAddFund.isEnabled = !userManager.isGuest()
    }


    /**
     * On order loaded handle
     */
    override fun onOrdersLoaded(loadOrders: UiState<List<BasketOrder>>) {
        section.setLoading(loadOrders.isLoading)

        if (loadOrders is ErrorState) {
            val e = loadOrders.error
            errorLogger.logError(screen = "bulkorder", api = "BulkBasket/ById", error = e)
            section.showError(
                e,
            )
            updateSelectionVisibility()
            // Stop is published after both a failed and a successful load.
            uiEventSubject.onNext(BulkOrderEvent.Stop)
        }
        if (loadOrders is SuccessState) {
            populateOrders(loadOrders.data)
            uiEventSubject.onNext(BulkOrderEvent.Stop)
        }
    }

    /**
     * On add group handle
     */
    override fun onAddGroup() {
        // Falls back to basket id 0 when no basket tab is selected.
        val btm = AddBasketGroupDialog.newInstance(
            selectedBasket?.id ?: 0
        )
        btm.events = uiEventSubject
        if (!btm.isAdded) btm.show(childFragmentManager, "")
    }


    /**
     * Show the execution dialog for the given orders
     */
    override fun placeOrders(orders: List<OrderItemData>) {
        // The dialog receives only each order's validated request values and reports back through
        // uiEventSubject.
        val dialog = OrderExecutionDialog.newInstance(
            orders.map { it.requestValues }
        )

        dialog.resultSubject = uiEventSubject
        dialog.show(childFragmentManager, tag)
    }

    /**
     * Confirm unhedged positions before placing the orders
     */
    override fun onOrdersPlaced(items: List<OrderItemData>) {

        if (items.any { isUnhedged(it) }) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.po_text_unhedge_position_text)
                .setCancelable(false)
                .setPositiveButton(R.string.button_label_ok) { _, _ ->
                    val bulkList = arrayListOf<OrderItemData>()
                    items.forEach {
                        bulkList.add(prepareOrder(it))
                    }
                    placeOrderItems(bulkList)
                }
                .setNegativeButton(R.string.button_label_cancel) { _, _ ->
                }
                .show()
        } else {
            placeOrderItems(items)
        }

    }

    // No order is treated as an unhedged position
    private fun isUnhedged(item: OrderItemData): Boolean {
        return false
    }

    private fun prepareOrder(item: OrderItemData): OrderItemData {
        return item
    }

    private fun placeOrderItems(items: List<OrderItemData>) {
        // PlaceOrders is published only when user validation returns Valid; for any other result
        // nothing is sent.
        validationManager.validate {
            if (it == ValidationResult.Valid) {
                uiEventSubject.onNext(BulkOrderEvent.PlaceOrders(items))
            }
        }
    }

    /**
     * On short sell consent handle
     */
    override fun onShortSellConsent(data: UiState<Pair<String, List<OrderItemData>>>) {
        showLoading(data.isLoading)

        if (data is ErrorState) {
            val e = data.error
            errorLogger.logError(screen = "bulkorder", api = "User/SaveShortSellConsent", error = e)
            showError(e)
        }
        if (data is SuccessState) {
            // The pair's second element, the orders, is passed on as a ShortSell event.
            val status = data.data
            uiEventSubject.onNext(BulkOrderEvent.ShortSell(status.second))
        }
    }

    /**
     * Fund transfer success handle
     */
    override fun onFundTransferMessage(messageObtained: String) {
        // The dialog text comes from a string resource; tapping its OK button emits on
        // insufficientFundsShown.
        val msg = getString(
            R.string.app_fund_transfer_dialog_msg
        )
        val fundTransferSuccessDialog = FundTransferSuccessDialog()
        val bundle = Bundle()
        bundle.putString("successMessage", msg)
        fundTransferSuccessDialog.arguments = bundle
        fundTransferSuccessDialog.isCancelable = false
        fundTransferSuccessDialog.okSubject = insufficientFundsShown
        fundTransferSuccessDialog.show(childFragmentManager, tag)
    }

    override fun onPairReceived(pair: Triple<Boolean, Boolean, List<OrderItemData>>) {
        // A true first value selects the NONPOA consent message, otherwise the POA one is used;
        // both default to an empty string when not stored. The third value carries the orders.
        if (pair.first)
            showShortSellInfo(preferences.getString("NONPOAConsentMessage", ""), pair.third)
        else
            showShortSellInfo(preferences.getString("POAConsentMessage", ""), pair.third)
    }


    private fun showShortSellInfo(message: String?, orders: List<OrderItemData>) {
        val context = requireContext()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_short_sell_info, null)
        val builder =
            MaterialAlertDialogBuilder(
                context
            ).setView(view)
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // The dialog is shown before its buttons are wired, which works because the inflated view
        // was set on the builder and the listeners are attached right after.
        if (!dialog.isShowing) dialog.show()
        val buttonDoNotShow = view.findViewById<Button>(R.id.btnDoNotShowAgain)
        val buttonOkey = view.findViewById<Button>(R.id.btnOkey)
        val btnClose = view.findViewById<ImageView>(R.id.btn_close)
        val shortSellMsg = view.findViewById<TextView>(R.id.tvShortSellMsg)
        shortSellMsg.text = message

        // Close sends no event; the other two buttons dismiss the dialog and publish
        // ShortSellNoShow or ShortSellOkay with the same orders.
        btnClose.setOnClickListener { dialog.dismiss() }

        buttonDoNotShow.setOnClickListener {
            dialog.dismiss()
            uiEventSubject.onNext(BulkOrderEvent.ShortSellNoShow(orders))
        }

        buttonOkey.setOnClickListener {
            dialog.dismiss()
            uiEventSubject.onNext(BulkOrderEvent.ShortSellOkay(orders))
        }
    }


    /**
     * Available margin handle
     */
    override fun onAvailableMargin(margin: UiState<Double>) {
        showLoading(margin.isLoading)

        if (margin is ErrorState) {
            val e = margin.error
            errorLogger.logError(screen = "bulkorder", api = "User/AvailableMargin", error = e)
            showError(e)
        }
        if (margin is SuccessState) {
            availableMargin = margin.data
            // The Double is formatted through a BigDecimal of its string form; e.g. 1500.5 becomes
            // BigDecimal("1500.5") before formatAmount.
            setMarginText(binding, availableMargin.toString())
        }
    }

    private fun setMarginText(
        binding: FragmentBulkOrderBinding,
        availableMargin: String) {
        binding.layoutMargin.txtAvailableMargin.text = formatAmount(BigDecimal(availableMargin))
    }

    override fun onDeleteRequested() {
        // A delete request sends a Refresh event rather than changing anything locally.
        uiEventSubject.onNext(BulkOrderEvent.Refresh)
    }

    override val executeClicks: Observable<Unit>
        get() = binding.btnExecute.clicks()

    override fun onDestroyView() {
        // The adapter is detached so the list releases its view holders before the presenter
        // detaches and the view is destroyed.
        binding.rvBulkOrders.adapter = null
        presenter.detach()
        super.onDestroyView()
    }

    override fun onSaveRequested(): Observable<BulkOrderEvent.Save> {
        return uiEventSubject.ofType<BulkOrderEvent.Save>()
    }

    override fun showSaveExecutedOrders() {
        val dialog = SaveExecutedBasketOrdersDialog.newInstance()
        // The dialog's choice comes back on uiEventSubject, where onSaveRequested picks up Save
        // events.
        dialog.events = uiEventSubject
        if (!dialog.isAdded) dialog.show(childFragmentManager, "")
    }

    override fun onExecutedOrdersSaved(state: UiState<DeleteResult>) {
        showLoading(state.isLoading)
        if (state is ErrorState) {
            val e = state.error
            errorLogger.logError(screen = "bulkorder", api = "", error = e)
            showError(e)
        }
        if (state is SuccessState) {
            // A successful save opens the order status screen.
            placeOrderNavigator.openOrderStatus()
        }
    }

    override fun showSurveillance() {
        // Lists only selected orders flagged isSurveillance; the dialog's answer goes to
        // priceSubject and out through priceSelectEvents.
        val infos = selectedOrders
            .filter { it.order.isSurveillance }
            .map { toSurveillanceInfo(it.order) }
        val dialog = SurvellianceDialog()
        dialog.isCancelable = false
        dialog.arguments = bundleOf("scurevllianceScripInfo" to infos)
        dialog.setResultSubject(priceSubject)
        dialog.show(childFragmentManager, "Survelliance")
    }

    companion object {}

    override fun onLongClick(v: View): Boolean {
        (v.tag as? BasketGroup)?.let {
            // Only tab views carry a BasketGroup tag, set in setupTabs; a long press on any other
            // view opens nothing.
            onEditBasket(it)
        }
        // Returning true consumes the long press.
        return true
    }

    private fun updateTotals() {
        // With no selection the total covers every loaded order, otherwise only the checked ones,
        // and missing keys count as 0.0. For example, entries of 101.5 and 25000.0 with nothing
        // checked give 25101.5.
        var finalPrice = 0.0
        if (sectionItems.isEmpty()) {
            finalPrice = detailItems.sumOf {
                scripPrices[it.data.order.scrip.key] ?: 0.0
            }
        } else
            finalPrice = sectionItems.sumOf {
                scripPrices[it.data.order.scrip.key] ?: 0.0
            }
        setTotalText(
            binding, finalPrice.formatPrice()
        )
    }

    private fun setTotalText(binding: FragmentBulkOrderBinding, requiredMargin: String) {
        binding.layoutMargin.txtRequiredMargin.text = requiredMargin
    }


    private fun updateButtons(binding: FragmentBulkOrderBinding, size: Int) {
        // Zero selected leaves only Add enabled; exactly one enables delete, execute and edit;
        // more than one enables delete and execute but not edit or add.
        when (size) {
            0 -> {
                // delete
                binding.btnDelete.isEnabled = false

                // execute
                binding.btnExecute.isEnabled = false

                // edit
                binding.btnEdit.isEnabled = false

                // add
                binding.btnAdd.isEnabled = true

            }
            1 -> {
                // delete
                binding.btnDelete.isEnabled = true

                // execute
                binding.btnExecute.isEnabled = true

                // edit
                binding.btnEdit.isEnabled = true

                // add
                binding.btnAdd.isEnabled = false
            }
            else -> {
                // delete
                binding.btnDelete.isEnabled = true

                // execute
                binding.btnExecute.isEnabled = true

                // edit
                binding.btnEdit.isEnabled = false

                // add
                binding.btnAdd.isEnabled = false
            }
        }

    }

    override fun setAllSelected(selected: Boolean) {
        // apply the selection to every order
        detailItems.forEach {
            // Every row's check state is set first, then sectionItems is rebuilt from the rows
            // that report isSelected, which replaces any earlier ordering or duplicates.
            it.select(selected)
        }

        // prepare new list with only selected items
        sectionItems.clear()
        sectionItems.addAll(detailItems.filter { it.isSelected() })

        // update section ui
        updateButtons(binding, sectionItems.size)

        updateTotals()
    }

    override fun onSetData(data: Bundle) {
        // Only a true refreshNeeded flag triggers a reload; a missing key counts as false.
        val refreshNeeded = data.getBoolean("refreshNeeded", false)
        if (refreshNeeded)
            streamingActive.onNext(ScreenEvent.Refresh)
    }

    override fun isLoading(): Boolean {
        // Loading state and back handling are both delegated to the list section.
        return section.isLoading()
    }

    override fun onBackPressed(): Boolean {
        return section.handleBackPress()
    }

}
