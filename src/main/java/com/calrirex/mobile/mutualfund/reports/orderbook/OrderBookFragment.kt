/*
 * Shows a mutual fund order book as orders grouped under date headers, with a transaction-type
 * spinner, a date range picker and pull-to-refresh. The fragment is the passive view of
 * OrderBookPresenter: it exposes picker, spinner, refresh and item-click streams, and the
 * presenter pushes UiState results back through showOrders and updateStatus. Both results feed one
 * ListSection inside a Groupie adapter, which holds the loading, error, empty and item states.
 */
package com.calrirex.mobile.mutualfund.reports.orderbook

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.mutualfund.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import databinding.MfOrderBookBinding as OrderBookBinding
import daterange.DateBounds
import daterange.DateRange
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import com.jakewharton.rxbinding4.widget.itemSelections
import com.jakewharton.rxbinding4.swiperefreshlayout.refreshes
import javax.inject.Inject
import orderbookevent.OrderBookEvent
import orderbookui.DateFormatter
import orderbookui.DateHeader
import orderbookui.OrderBookHeaderItem
import orderbookui.OrderBookItem
import orderbookui.OrderBookPresenter
import orderbookui.OrderBookView
import ordermodel.DateGroup
import ordermodel.OrderDetail
import ordermodel.TransactionsResponse
import fund.TransactionType
import sections.ListSection
import spinner.AdapterBinder
import adapters.ExchangeAdapterFactory
import transactiontype.SpinnerItem
import transactiontype.TransactionTypeMapper
import uistate.UiState

class OrderBookFragment : PagerItemBaseFragment(), OrderBookView {

    lateinit var binding: OrderBookBinding

    @Inject
    lateinit var presenter: OrderBookPresenter

    /**
     * Carries order-row clicks from the recycler listener to subscribers of orderClicks; being a
     * PublishSubject, it drops clicks made before anyone subscribes.
     */
    private val itemClicks: PublishSubject<OrderBookEvent> = PublishSubject.create()

    lateinit var transactionAdapter: ArrayAdapter<SpinnerItem>

    lateinit var dataSection: ListSection

    /**
     * Each read calls createRangeObservable anew, so every subscriber gets its own stream from the
     * picker.
     */
    override val dateRange: Observable<DateRange> get() = binding.dateRangePicker.createRangeObservable()

    override val selectedDate: DateRange get() = binding.dateRangePicker.selectedDateRange

    /**
     * Null when the spinner has no selection or its selected item is not a SpinnerItem.
     */
    override val selectedTransactionType: TransactionType? get() = (binding.spinnerTransactionType.selectedItem as? SpinnerItem)?.type

    override fun getPageTitle(): String = "mf_order_book"

    override fun getLayoutId() = R.layout.fragment_mf_order_book

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        binding = OrderBookBinding.bind(view)

        // Must run before presenter.onCreate: binding, dataSection and transactionAdapter are
        // lateinit, and the view methods throw if they are read before setupViews assigns them.
        setupViews()

        presenter.onCreate()

        if (getLoadData()) analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupViews() {
        val ctx = requireContext()

        // Setup transaction type spinner
        transactionAdapter = ExchangeAdapterFactory.create<SpinnerItem>(ctx).apply {
            binding.spinnerTransactionType.adapter = this
        }

        binding.dateRangePicker.setDisplayDateFormat("dd MMM yy")

        // The section's callback calls presenter.onCreate again, the same entry used on first
        // load.
        dataSection = ListSection { presenter.onCreate() }

        // Setup recycler
        GroupAdapter<GroupieViewHolder>()
            .also { groupie ->
                groupie.add(dataSection)

                // Only OrderBookItem rows emit; date headers and the section header fall through
                // the when and are ignored.
                groupie.setOnItemClickListener { item, _ ->
                    when (item) {
                        is OrderBookItem -> itemClicks.onNext(OrderBookEvent.ItemClicked(item.header.id))
                    }
                }

                binding.orders.also { recycler ->
                    recycler.adapter = groupie
                    recycler.layoutManager = LinearLayoutManager(requireContext())
                }
            }

        // The initial range runs from DateBounds.start, parsed by DateFormatter, up to
        // DateBounds.max.
        setDateRange(DateRange(DateFormatter.fromString(DateBounds.start), DateBounds.max()))
    }

    private fun setDateRange(range: DateRange) {
        // Bounds go in first, so the picker already knows min and max when the range is applied.
        binding.dateRangePicker.setDateBounds(DateBounds.min(), DateBounds.max())
        binding.dateRangePicker.setDateRange(range, false)
    }

    override fun showOrders(uiModel: UiState<List<DateGroup<OrderDetail>>>) {
        // The loading flag is set for every state; the error and success branches are exclusive.
        dataSection.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) dataSection.showError(uiModel.error)

        if (uiModel is UiState.SuccessState) showTransactions(uiModel.data)
    }

    fun showTransactions(data: List<DateGroup<OrderDetail>>) {
        // Groups are sorted newest first: groups for 1 Mar and 5 Mar render as the 5 Mar header
        // and its rows, then the 1 Mar header and its rows.
        data.sortedWith(DateDescComparator()).also { list ->

            if (list.isNotEmpty()) {
                // One list collects all groups; the section is refreshed after each group
                val items = mutableListOf<Item<*>>()
                list.map { (date, rows) ->
                    items.add(DateHeader(date))
                    rows.forEach { order -> items.add(OrderBookItem(order.header)) }

                    dataSection.setItems(items)
                }
            } else {
                dataSection.showEmpty()
            }
        }
    }

    override fun updateStatus(uiModel: UiState<TransactionsResponse>) {
        // A pull-to-refresh in progress owns the indicator. While refreshing, isLoading drives
        // swipeRefresh and the section's loader is left alone; otherwise the section shows
        // loading. For example, a refresh that ends with isLoading false hides the swipe
        // indicator.
        if (!binding.swipeRefresh.isRefreshing) dataSection.setLoading(uiModel.isLoading)
        else binding.swipeRefresh.isRefreshing = uiModel.isLoading

        if (uiModel is UiState.ErrorState) dataSection.showError(uiModel.error)

        if (uiModel is UiState.SuccessState) {
            val typeResponse = uiModel.data
            // On success the spinner is refilled from the response's transaction types and the
            // list header is set; then the orders render through showTransactions.
            AdapterBinder.setData(transactionAdapter, binding.spinnerTransactionType, TransactionTypeMapper.map(typeResponse.transactionTypes))
            dataSection.setHeader(OrderBookHeaderItem())
            showTransactions(typeResponse.data)
        }
    }

    override val orderClicks: Observable<OrderBookEvent.ItemClicked> get() = itemClicks.ofType(OrderBookEvent.ItemClicked::class.java)

    /**
     * RxBinding emits the selected position, starting with the current selection when subscribed.
     */
    override fun onTransactionSelected(): Observable<Int> = binding.spinnerTransactionType.itemSelections()

    override fun refreshes(): Observable<Unit> = binding.swipeRefresh.refreshes()

    override val pullToRefreshVisible: Boolean
        get() = dataSection.isLoading()

    override fun onDestroyView() {
        // Clearing the adapter lets the RecyclerView drop the Groupie adapter and its section
        // before the presenter is stopped.
        binding.orders.adapter = null
        presenter.onDestroy()
        super.onDestroyView()
    }
}
