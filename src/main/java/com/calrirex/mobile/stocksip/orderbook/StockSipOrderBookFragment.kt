/*
 * Implements the order book screen for its presenter. Every user action goes into one
 * PublishSubject, and each observe method hands the presenter a stream filtered to a single event
 * type. The presenter answers through the render and show methods. renderOrders builds one
 * expandable row per filter, and renderOrderBook then fills the cards of whichever row matches the
 * returned filter. onViewCreated must create the binding and the section before presenter.start,
 * because the render methods use both.
 */
package com.calrirex.mobile.stocksip.orderbook

import a00.OrderBookFilter
import a00.OrderBookOrder
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.R
import com.jakewharton.rxbinding4.swiperefreshlayout.refreshes
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import fz.StockSipOrderBookBinding
import gi0.OrderBookCardModel
import gi0.OrderBookItem
import gi0.StockSipOrderBookEvent
import gi0.StockSipOrderBookEvent.CancelSip
import gi0.StockSipOrderBookEvent.FilterSelected
import gi0.StockSipOrderBookEvent.LoadOrders
import gi0.StockSipOrderBookEvent.OpenFilterMenu
import gi0.StockSipOrderBookEvent.OpenNotifications
import gi0.StockSipOrderBookEvent.OpenOrder
import gi0.StockSipOrderBookPresenter
import gi0.StockSipOrderBookView
import io.reactivex.rxjava3.subjects.PublishSubject
import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState
import selection.SelectionAdapter
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import sections.ListSection
import analytics.AnalyticsEvents
import messages.DialogHelper
import javax.inject.Inject

class StockSipOrderBookFragment : InvestorBaseFragment(), StockSipOrderBookView {

    @Inject
    lateinit var presenter: StockSipOrderBookPresenter

    lateinit var binding: StockSipOrderBookBinding
    lateinit var section: ListSection
    /**
     * A PublishSubject does not replay, so any event emitted before the presenter subscribes is
     * lost.
     */
    val eventSubject = PublishSubject.create<StockSipOrderBookEvent>()
    /**
     * Holds the filter rows from the last successful renderOrders. renderOrderBook searches it to
     * place cards, and renderOrders reads the previous selection from it before replacing it.
     */
    private val orderItems = ArrayList<OrderBookItem>()
    private val selectionAdapter = SelectionAdapter<SelectionAdapter.Item>().apply {
        setSingleSelection(true)
    }
    /**
     * Holds the title of the last picked popup menu item and is returned by getStatusFilter. It
     * starts as All.
     */
    private var statusFilter = "All"

    override fun observeOpenOrder() = eventSubject.ofType(OpenOrder::class.java)

    override fun observeOpenNotifications() = eventSubject.ofType(OpenNotifications::class.java)

    override fun observeCancelSip() = eventSubject.ofType(CancelSip::class.java)

    override fun renderOrderBook(uiModel: UiState<Pair<OrderBookFilter, List<OrderBookOrder>>>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is SuccessState) {
            val (filter, orders) = uiModel.data
            if (orders.isNotEmpty()) {
                val items = orders.map { OrderBookCardModel(it) }
                // Cards go only into the row whose filter equals the returned one. If no row
                // matches, for example because the rows were replaced in the meantime, the orders
                // are dropped without any message.
                orderItems.find { it.filter == filter }?.also {
                    it.clearCards()
                    it.setCards(items)
                    it.setExpanded(true)
                }
            } else {
                // An empty result leaves the existing rows untouched and only shows a message.
                showMessage(requireContext().getString(R.string.error_message_no_data_available))
            }
        }
    }

    override fun observeFilterSelected() = eventSubject.ofType(FilterSelected::class.java)

    private fun setupRecyclerView() {
        // The section's callback reports a filter selection through the same subject as the popup
        // menu.
        section = ListSection { eventSubject.onNext(FilterSelected) }.apply {
            bindEvents(analyticsEvents)
        }
        val groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }
        // Turning off change animations lets rows that are refreshed in place, such as rows
        // expanded with new cards, redraw without a crossfade.
        binding.recyclerView.apply {
            adapter = groupAdapter
            layoutManager = LinearLayoutManager(requireContext())
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    override fun observeOpenFilterMenu() = eventSubject.ofType(OpenFilterMenu::class.java)

    override fun renderOrders(uiModel: UiState<List<OrderBookFilter>>) {
        section.setLoading(uiModel.isLoading)
        // The spinner is only ever turned off here, never started, so a normal load does not show
        // the pull-to-refresh indicator.
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = uiModel.isLoading
        }
        if (uiModel is ErrorState) {
            section.showError(uiModel.error)
        }
        if (uiModel is SuccessState) {
            // The filter that was selected before keeps its selection; with none selected, id 0 counts as selected
            val filterItems = uiModel.data.map { filter ->
                OrderBookItem(
                    filter,
                    eventSubject,
                    itemClickListener,
                    (orderItems.firstOrNull { it.isSelected() }?.filter?.id ?: 0) == filter.id
                )
            }
            // orderItems is replaced before the section is filled, so a renderOrderBook that
            // arrives later matches these new rows.
            orderItems.apply {
                clear()
                addAll(filterItems)
            }
            filterItems.also {
                section.clear()
                section.addAll(it)
            }
            selectionAdapter.setItems(filterItems)
        }
    }

    private val itemClickListener = OnItemClickListener { item, _ ->
        when (item) {
            is OrderBookItem -> {
                // The row flips its own state first, and then the selection adapter, which is set
                // to single selection, is told about it.
                item.toggleSelection()
                selectionAdapter.select(item)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_stock_sip_orderbook

    override fun getMenuResId() = R.menu.app_menu_stock_sip

    override fun observeLoadOrders() = eventSubject.ofType(LoadOrders::class.java)

    override fun swipeRefreshes() = binding.swipeRefresh.refreshes()

    /**
     * The position is passed through unchanged and becomes a CancelSip event only when the user
     * answers yes.
     */
    override fun showCancelConfirmDialog(position: Int) {
        DialogHelper.showConfirmDialog(requireContext(), R.string.app_text_label_cancel_sip_confirm, true,
                messageId = R.string.btn_text_yes, optionId = R.string.btn_text_no,
                callback = { result ->
                    if (result) {
                        eventSubject.onNext(CancelSip(position))
                    }
                })
    }

    override fun onDestroyView() {
        // Clearing the adapter and disposing the presenter before super stops render calls from
        // reaching a view that is being torn down.
        binding.recyclerView.adapter = null
        presenter.dispose()
        super.onDestroyView()
    }

    override fun showFilterMenu() {
        view?.run {
            // If the view is already gone, view?.run skips the popup entirely. The anchor is found
            // by looking up nav_filter from the root view.
            PopupMenu(requireContext(), this.rootView.findViewById(R.id.nav_filter)).run {
                menuInflater.inflate(R.menu.filter_stock_sip_status_menu, this.menu)
                setOnMenuItemClickListener(::onFilterMenuItemClick)
                show()
            }
        }
    }

    private fun onFilterMenuItemClick(item: MenuItem): Boolean {
        // The menu item's title text itself becomes the filter value, so each menu title is
        // exactly what getStatusFilter later returns.
        statusFilter = item.title.toString()
        eventSubject.onNext(FilterSelected)
        return true
    }

    /**
     * Paging depends entirely on the section's own flag.
     */
    override fun canLoadMore() = section.hasMoreItems

    /**
     * A successful result sets the screen title from the returned string and also reports a screen
     * refresh to analytics.
     */
    override fun renderFilter(uiModel: UiState<String>) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is SuccessState) {
            setTitleText(uiModel.data)
            analyticsEvents.onNext(AnalyticsEvents.ScreenRefresh)
        }
    }

    override fun getStatusFilter() = statusFilter

    /**
     * The filter item consumes the click, while the notification item emits its event and still
     * falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.nav_filter -> {
            eventSubject.onNext(OpenFilterMenu)
            true
        }
        R.id.nav_notification -> {
            eventSubject.onNext(OpenNotifications)
            super.onOptionsItemSelected(item)
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must be set first, because setupRecyclerView and every render method read from
        // it.
        binding = StockSipOrderBookBinding.bind(view)
        setHasOptionsMenu(true)
        setTitleRes(R.string.page_title_stock_sip)
        setupRecyclerView()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
