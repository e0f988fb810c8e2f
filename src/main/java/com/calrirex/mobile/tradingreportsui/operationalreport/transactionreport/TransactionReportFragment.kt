/*
 * Drives one page of an operational report pager: it shows an asset-type spinner, a date-range
 * picker and a list of expandable transaction rows, with "email report" and "view all" buttons. It
 * implements the presenter's view interface in both directions. The presenter reads user input
 * through the Observable methods (spinner selections, date changes, email, view-all, consent and
 * notification clicks) and pushes results back through the show and on methods. The `items` list
 * feeds both the list section and the selection controller: `showTransactions` replaces its
 * contents and `showTransactionState` appends to them. Views and adapters must be set up before
 * `presenter.start()`, and the presenter is released when the view is destroyed.
 */
package com.calrirex.mobile.tradingreportsui.operationalreport.transactionreport

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.mobile.tradingreportsui.operationalreport.OperationalReportPagerFragment
import selection.SelectionAdapter as AccordionController
import spinner.bind
import databinding.FragmentTransactionReportBinding
import daterange.DEFAULT_PERIOD
import daterange.DateRange
import daterange.today
import dateutils.minDate
import dateutils.startDateFor
import io.reactivex.rxjava3.subjects.PublishSubject
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.widget.itemSelections
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import mj0.UiEvent as ReportUiEvent
import reportmodels.AssetType
import reportmodels.TransactionDetail
import analytics.AnalyticsEvents
import sections.ListSection as ReportSection
import adapters.ExchangeAdapterFactory.createSpinnerAdapter
import transactions.TransactionItem
import transactions.TransactionReportPresenter
import transactions.TransactionReportView
import uimodel.UiModel

class TransactionReportFragment : PagerItemBaseFragment(), TransactionReportView {

    lateinit var binding: FragmentTransactionReportBinding
    /**
     * List section added to `groupAdapter`; it receives the loading, error and item updates, and
     * `isReady` reports whether it holds any items.
     */
    lateinit var section: ReportSection
    @javax.inject.Inject lateinit var presenter: TransactionReportPresenter
    /**
     * Created empty in `setupViews` and filled only when `showAssetTypes` receives a Success.
     */
    lateinit var assetTypeAdapter: ArrayAdapter<AssetType>
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Comes from the parent pager's `uiEvent` subject when the parent is an
     * `OperationalReportPagerFragment`. Otherwise it is a fresh subject that this class never
     * emits on, so `consentClicks` then yields nothing.
     */
    lateinit var consentClicked: PublishSubject<ReportUiEvent>
    /**
     * Rows currently shown. `showTransactions` clears and refills it, and `showTransactionState`
     * only appends, so that list keeps growing across calls.
     */
    private val items = mutableListOf<TransactionItem>()
    /**
     * Receives `NotificationClicked` from the options menu, and `notificationClicks` exposes it to
     * the presenter.
     */
    val uiEvent: PublishSubject<ReportUiEvent> = PublishSubject.create()
    override fun getLayoutId() =
        R.layout.fragment_transaction_report

    /**
     * Runs in single-selection mode; row clicks pass the tapped item to `select`, and both show
     * methods hand it the full `items` list.
     */
    private val selection = AccordionController<AccordionController.Item>().apply {
        setSingleSelection(true)
    }

    /**
     * `isExpanded` is read before the toggle, so it holds the new state. A collapsed row gives
     * true: it opens, is selected and is scrolled to. An expanded row collapses and is selected
     * without scrolling. Clicks on other item types are ignored.
     */
    private val itemClickListener = OnItemClickListener { item, _ ->
        if (item is TransactionItem) {
            val isExpanded = !item.isExpanded()
            item.toggleExpanded()
            selection.select(item)
            if (isExpanded) item.scrollToTop()
        }
    }

    override fun getPageTitle(): String {
        return "operational_transaction"
    }

    // Scrolls the list so that this item is shown, once the layout has been updated
    fun TransactionItem.scrollToTop() {
        // Posting defers the lookup until the pending layout pass, after the toggled row has
        // changed size; the code treats an index of -1 as not found and then skips the scroll.
        binding.recyclerView.post {
            val index = groupAdapter.getAdapterPosition(this)
            if (index != -1) {
                binding.recyclerView.scrollToPosition(index)
            }
        }
    }

    override fun getMenuResId(): Int {
        return R.menu.tr_other_report_menu
    }

    /**
     * Sends to `analyticsEvents`, the same stream that the section's events are bound to in
     * `setupViews`.
     */
    fun emitScreenLoaded() {
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * The binding must exist before `setupViews`, and `setupViews` must run before
     * `presenter.start()` so the presenter's Observable methods find views and adapters ready. The
     * screen-loaded event fires only when `getLoadData()` is true.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTransactionReportBinding.bind(view)
        setHasOptionsMenu(true)
        setupViews()
        presenter.start()
        if (getLoadData()) emitScreenLoaded()
    }

    fun setupViews() {
        // Starts with an empty list so the spinner has an adapter before asset types arrive.
        assetTypeAdapter = createSpinnerAdapter(requireContext(), ArrayList())
        binding.spnrAssetType.adapter = assetTypeAdapter
        section = ReportSection { }
        section.bindEvents(analyticsEvents)
        groupAdapter = GroupAdapter()
        groupAdapter.add(section)
        binding.recyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = groupAdapter
        }
        // The safe cast falls back to a private subject when there is no parent or the parent has
        // another type.
        consentClicked = (parentFragment as? OperationalReportPagerFragment)?.uiEvent ?: PublishSubject.create()
        // Starts on the default period ending today.
        setupDateRange(DateRange(startDateFor(DEFAULT_PERIOD), today()))
    }

    fun setupDateRange(dateRange: DateRange) {
        // Bounds are set before the range, so the selectable window is `minDate()` to today by the
        // time the range is applied.
        binding.dateRangePicker.setDateBounds(minDate(), today())
        binding.dateRangePicker.setDateRange(dateRange, false)
    }

    override fun assetTypeSelected(): Observable<Int> {
        return binding.spnrAssetType.itemSelections()
    }

    override fun emailClicks(): Observable<Unit> {
        return binding.btnEmailReport.clicks()
    }

    /**
     * Only Error and Success are handled; any other state leaves the screen unchanged.
     */
    override fun onEmailResult(uiModel: UiModel<String>) {
        if (uiModel is UiModel.Error) showError(uiModel.cause)
        if (uiModel is UiModel.Success) showMessage(uiModel.data)
    }

    override fun showAssetTypes(uiModel: UiModel<List<AssetType>>) {
        if (uiModel is UiModel.Error) showError(uiModel.cause)
        if (uiModel is UiModel.Success) {
            // Copies into a new list before binding it to the spinner.
            val assetTypes = uiModel.data.map { it }
            assetTypeAdapter.bind(binding.spnrAssetType, assetTypes)
        }
    }

    /**
     * Appends a further batch to the rows already shown. "View all" is only ever hidden here,
     * never shown: a batch of 10 rows hides it, while a batch of 25 leaves it as it was.
     */
    override fun showTransactionState(uiModel: UiModel<List<TransactionDetail>>) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiModel.Error) {
            section.showError(uiModel.cause)

            binding.btnEmailReport.visibility = View.GONE
            binding.viewAll.visibility = View.GONE
        }

        if (uiModel is UiModel.Success) {
            val data = uiModel.data
            val groupItems = data.map { TransactionItem(it, itemClickListener) }

            if (groupItems.size < 25 || groupItems.isEmpty()) {
                binding.viewAll.visibility = View.GONE
            }
            items.addAll(groupItems)

            // Visibility follows the size of this batch, not of `items`. The button stays
            // unclickable until `onTextChanged` reports non-blank text.
            binding.btnEmailReport.isVisible = groupItems.isNotEmpty()
            binding.btnEmailReport.isClickable = false
            section.setItems(items)
            // A full refresh happens here only; `showTransactions` relies on `section.setItems`
            // alone.
            groupAdapter.notifyDataSetChanged()
            selection.setItems(items)
        }
    }

    /**
     * Replaces the list: the section is reset and `items` cleared before the new rows are added.
     * On an Error, both buttons are hidden.
     */
    override fun showTransactions(uiModel: UiModel<List<TransactionDetail>>) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiModel.Error) {
            section.showError(uiModel.cause)

            binding.btnEmailReport.visibility = View.GONE
            binding.viewAll.visibility = View.GONE
        }

        if (uiModel is UiModel.Success) {
            val data = uiModel.data
            section.reset()
            items.clear()
            val groupItems = data.map { TransactionItem(it, itemClickListener) }
            items.addAll(groupItems)

            binding.btnEmailReport.isVisible = groupItems.isNotEmpty()
            binding.btnEmailReport.isClickable = false
            // "View all" is shown only when the new list holds at least 25 rows. For example, 30
            // rows make it visible and 24 hide it.
            binding.viewAll.isVisible = !(items.size < 25 || groupItems.isEmpty())
            section.setItems(items)
            selection.setItems(items)
        }
    }

    override fun dateRangeChanges(): Observable<DateRange> {
        return binding.dateRangePicker.createRangeObservable()
    }

    /**
     * Returns null when nothing is selected or the selected entry is not an `AssetType`.
     */
    override fun getSelectedAssetType(): AssetType? {
        return binding.spnrAssetType.selectedItem as? AssetType
    }

    override fun getSelectedDateRange(): DateRange? {
        return binding.dateRangePicker.getSelectedDateRange()
    }

    /**
     * Sets the six column headers to match the asset type's label. A string that matches no branch
     * leaves the labels as they were. Every branch except PMS/Structured Product makes the second
     * and fifth labels visible again, which restores them after those two types hid them.
     */
    override fun handleLabels(assetType: String) {
        with(binding) {
            when (assetType) {
                "Mutual Funds" -> {
                    labelFirst.text = getString(R.string.tr_text_label_scheme_name)
                    labelSecond.text = getString(R.string.tr_text_label_folio_number)
                    labelThird.text = getString(R.string.tr_text_label_transaction_type)
                    labelFourth.text = getString(R.string.tr_text_label_transaction_date)
                    labelFifth.text = getString(R.string.tr_text_label_units)
                    labelSixth.text = getString(R.string.tr_text_label_transaction_price)

                    labelSecond.visibility = View.VISIBLE
                    labelFifth.visibility = View.VISIBLE
                }

                "Life Insurance" -> {
                    labelFirst.text = getString(R.string.tr_text_label_insurance_company)
                    labelSecond.text = getString(R.string.tr_text_label_policy_number)
                    labelThird.text = getString(R.string.tr_text_label_transaction_date)
                    labelFourth.text = getString(R.string.tr_text_label_plan_type)
                    labelFifth.text = getString(R.string.tr_text_label_quantity)
                    labelSixth.text = getString(R.string.tr_text_label_transaction_price)

                    labelSecond.visibility = View.VISIBLE
                    labelFifth.visibility = View.VISIBLE
                }

                "Equity" -> {
                    labelFirst.text = getString(R.string.tr_text_label_scrip_name)
                    labelSecond.text = getString(R.string.tr_text_label_transaction_type)
                    labelThird.text = getString(R.string.tr_text_label_transaction_price)
                    labelFourth.text = getString(R.string.tr_text_label_quantity)
                    labelFifth.text = getString(R.string.tr_text_label_exchange)
                    labelSixth.text = getString(R.string.tr_text_label_transaction_date)

                    labelSecond.visibility = View.VISIBLE
                    labelFifth.visibility = View.VISIBLE
                }

                "Fixed Deposits" -> {
                    labelFirst.text = getString(R.string.tr_text_label_scheme_name)
                    labelSecond.text = getString(R.string.tr_text_label_issuer_name)
                    labelThird.text = getString(R.string.tr_text_label_transaction_type)
                    labelFourth.text = getString(R.string.tr_text_label_transaction_date)
                    labelFifth.text = getString(R.string.tr_text_label_quantity)
                    labelSixth.text = getString(R.string.tr_text_label_transaction_price)

                    labelSecond.visibility = View.VISIBLE
                    labelFifth.visibility = View.VISIBLE
                }

                "Bonds",
                "Private Equity" -> {
                    labelFirst.text = getString(R.string.tr_text_label_scheme_name)
                    labelSecond.text = getString(R.string.tr_text_label_issuer_name)
                    labelThird.text = getString(R.string.tr_text_label_transaction_type)
                    labelFourth.text = getString(R.string.tr_text_label_transaction_date)
                    labelFifth.text = getString(R.string.tr_text_label_quantity)
                    labelSixth.text = getString(R.string.tr_text_label_transaction_price)

                    labelSecond.visibility = View.VISIBLE
                    labelFifth.visibility = View.VISIBLE
                }

                "FNO",
                "Commodity",
                "Currency" -> {
                    labelFirst.text = getString(R.string.tr_text_label_instrument_name)
                    labelSecond.text = getString(R.string.tr_text_label_exchange)
                    labelThird.text = getString(R.string.tr_text_label_transaction_date)
                    labelFourth.text = getString(R.string.tr_text_label_transaction_type)
                    labelFifth.text = getString(R.string.tr_text_label_quantity)
                    labelSixth.text = getString(R.string.tr_text_label_transaction_price)

                    labelSecond.visibility = View.VISIBLE
                    labelFifth.visibility = View.VISIBLE
                }

                "PMS",
                "Structured Product" -> {
                    labelFirst.text = getString(R.string.tr_text_label_strategy_name)
                    labelThird.text = getString(R.string.tr_text_label_transaction_type)
                    labelFourth.text = getString(R.string.tr_text_label_transaction_date)
                    labelSixth.text = getString(R.string.tr_text_label_transaction_value)

                    labelSecond.visibility = View.GONE
                    labelFifth.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The email button is clickable only while the entered text is non-blank; each show method
     * resets it to not clickable.
     */
    override fun onTextChanged(data: String) {
        binding.btnEmailReport.isClickable = data.isNotBlank()
    }

    /**
     * The page counts as ready once the section holds at least one item.
     */
    override fun isReady(): Boolean {
        return section.hasItems()
    }

    /**
     * Filters the shared event stream down to consent clicks; other event types pass unseen.
     */
    override fun consentClicks(): Observable<ReportUiEvent.ConsentClicked> {
        return consentClicked.ofType(ReportUiEvent.ConsentClicked::class.java)

    }

    override fun notificationClicks(): Observable<ReportUiEvent.NotificationClicked> {
        return uiEvent.ofType(ReportUiEvent.NotificationClicked::class.java)
    }

    /**
     * Detaches both adapters and releases the presenter while the binding is still usable, before
     * the base class tears the view down.
     */
    override fun onDestroyView() {
        binding.spnrAssetType.adapter = null
        binding.recyclerView.adapter = null

        presenter.release()
        super.onDestroyView()
    }

    override fun viewAllClicks(): Observable<Unit> {
        return binding.viewAll.clicks()
    }

    /**
     * The notification item emits its event first, and the return value always comes from the base
     * implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_notification -> {
                uiEvent.onNext(ReportUiEvent.NotificationClicked)
                super.onOptionsItemSelected(item)
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
