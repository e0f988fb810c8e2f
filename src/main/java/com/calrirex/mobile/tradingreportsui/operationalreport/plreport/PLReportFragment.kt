/*
 * Shows a profit and loss report as an expandable list, filtered by an asset type spinner and a
 * date range. The injected presenter drives the screen: it reads the spinner, date picker, email
 * button and action clicks through the getters, and pushes results back through the show and
 * render methods. renderItems replaces the list, while renderOrders appends to it. Both methods
 * share one items list with the section and the selection tracker. When the page arguments carry a
 * type, the matching asset type and that year's date range are preselected once the asset types
 * arrive.
 */
package com.calrirex.mobile.tradingreportsui.operationalreport.plreport

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.mobile.tradingreportsui.operationalreport.OperationalReportPagerFragment
import databinding.FragmentPlReportBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import reportmodels.AssetType
import reportmodels.ProfitLossEntry as ExchangeItem
import uistate.UiState
import selection.SelectionAdapter
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import sections.ListSection
import mj0.UiEvent
import analytics.AnalyticsEvents
import spinner.bind
import adapters.ExchangeAdapterFactory
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.itemSelections
import daterange.DEFAULT_PERIOD
import daterange.DateRange
import daterange.today
import dateutils.minDate
import dateutils.startDateFor
import presentation.PLReportItem
import presentation.PLReportPresenter
import presentation.PLReportView
import java.util.Calendar
import java.util.Date

class PLReportFragment : PagerItemBaseFragment(),PLReportView {
    lateinit var binding: FragmentPlReportBinding

    lateinit var assetTypeAdapter : ArrayAdapter<AssetType>
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Backing list for the section and the selection tracker; only renderItems clears it, and
     * renderOrders only appends to it.
     */
    private val items = mutableListOf<PLReportItem>()
    lateinit var section : ListSection
    @javax.inject.Inject lateinit var presenter : PLReportPresenter
    private val uiEvent = PublishSubject.create<UiEvent>()
    /**
     * Set in setupViews, normally to the parent pager's uiEvent subject, so consent clicks come
     * from the host screen.
     */
    lateinit var consentClicked : PublishSubject<UiEvent>
    /**
     * Read from the fragment arguments on each access; it throws if the "data" entry is absent.
     */
    val data : PLPageData get() = requireArguments().getParcelable("data")!!
    private val selectionTracker = SelectionAdapter<SelectionAdapter.Item>().apply {
        setSingleSelection(true)
    }
    private val itemClickListener = OnItemClickListener { item, view ->
        onItemClicked(item,view)
    }

    override fun getPageTitle(): String = "operational_profit_loss"
    override fun getLayoutId(): Int =R.layout.fragment_pl_report
    override fun getMenuResId() = R.menu.tr_other_report_menu
    override fun getAssetTypeSelections() = binding.spnrAssetType.itemSelections()
    /**
     * Null when the spinner has no selection or the selected value is not an AssetType.
     */
    override fun getSelectedAssetType(): AssetType? =binding.spnrAssetType.selectedItem.takeIf { it is AssetType } as? AssetType
    override fun getEmailReportClicks() = binding.btnEmailReport.clicks()
    override fun getDateRangeChanges() = binding.dateRangePicker.createRangeObservable()
    override fun getSelectedDateRange(): DateRange = binding.dateRangePicker.selectedDateRange
    override fun getActionClicks() = binding.tvAction.clicks()
    override fun getConsentClicks(): Observable<UiEvent.ConsentClicked> = consentClicked.ofType(UiEvent.ConsentClicked::class.java)
    override fun getUiEvents(): Observable<UiEvent.NotificationClicked>  = uiEvent.ofType(UiEvent.NotificationClicked::class.java)

    override fun showAssetTypes(uiModel: UiState<List<AssetType>>) {
        if (uiModel is UiState.ErrorState)showError(uiModel.error)
        if (uiModel is UiState.SuccessState) {
            val segments=  uiModel.data.map { it }
            // A non-empty type means the page was opened for a specific entry, so its year sets
            // the date range and its type picks the spinner item.
            if (data.type.isNotEmpty()) {
                setDateRange(DateRange(data.year.parseDateRange().first, data.year.parseDateRange().second))
                // Names match ignoring case; with no match, the first asset type is selected
                // instead.
                val defaultSegment = segments.firstOrNull {it.name.equals(data.type, true) }
                assetTypeAdapter.bind(binding.spnrAssetType, segments); binding.spnrAssetType.setSelection(segments.indexOf(defaultSegment ?: segments.first()))
            } else {
                assetTypeAdapter.bind(binding.spnrAssetType, segments)
            }
        }
    }

    override fun onEmailInputChanged(data: String) {
        // The email button can be clicked only while the entered text is not blank.
        binding.btnEmailReport.isClickable=data.isNotBlank();
    }

    override fun renderOrders(uiModel: UiState<List<ExchangeItem>>) {
        section.setLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState)  {
            section.showError(uiModel.error)
            binding.btnEmailReport.visibility=View.GONE
            binding.tvAction.visibility=View.GONE
        }
        if (uiModel is UiState.SuccessState)  {
            val list=uiModel.data.map { PLReportItem(it,itemClickListener) }

            // A batch of fewer than 25 entries hides the action link; this method only ever hides
            // it.
            if (list.size < 25 || list.isEmpty()) binding.tvAction.visibility = View.GONE
            // Appends, so entries from earlier batches stay in the list.
            items.addAll(list)
            binding.btnEmailReport.visibility= if (list.isNotEmpty()) View.VISIBLE else View.GONE
            // Reset to unclickable after each load, until onEmailInputChanged receives non-blank
            // text.
            binding.btnEmailReport.isClickable=false
            section.setItems(items)
            groupAdapter.notifyDataSetChanged()
            selectionTracker.setItems(items)
        }
    }

    override fun renderItems(uiModel: UiState<List<ExchangeItem>>) {
        section.setLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState)  {
            section.showError(uiModel.error)
            binding.btnEmailReport.visibility=View.GONE
            binding.tvAction.visibility=View.GONE
        }
        if (uiModel is UiState.SuccessState)  {
            // Clears both the section and the shared list, so the new data replaces earlier
            // results rather than adding to them.
            section.clear()
            items.clear()
            val list=uiModel.data.map { PLReportItem(it,itemClickListener) }

            items.addAll(list)
            binding.btnEmailReport.visibility=if (list.isNotEmpty()) View.VISIBLE else View.GONE
            binding.btnEmailReport.isClickable=false
            // After the clear, items equals the new list, so for example 30 entries show the
            // action link and 24 hide it.
            binding.tvAction.visibility= if (items.size < 25 || list.isEmpty()) View.GONE else View.VISIBLE
            section.setItems(items)
            selectionTracker.setItems(items)
        }
    }

    override fun showMessage(uiModel: UiState<String>) {
        if (uiModel is UiState.ErrorState)showError(uiModel.error)
        if (uiModel is UiState.SuccessState)showMessage(uiModel.data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_notification)uiEvent.onNext(UiEvent.NotificationClicked)

        return super.onOptionsItemSelected(item)
    }

    /**
     * Counts as having pending changes while the section is still loading.
     */
    override fun hasPendingChanges(): Boolean = section.isLoading()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        binding = FragmentPlReportBinding.bind(view)
        setupViews()
        // Started only after setupViews, because the getters the presenter uses read the binding
        // and lateinit fields set there.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // Detaches both adapters and stops the presenter before the base class tears the view
        // down.
        binding.spnrAssetType.adapter = null
        binding.instrumentManager.adapter = null
        presenter.stop()
        super.onDestroyView()
    }
    private fun setupViews(){
        assetTypeAdapter = ExchangeAdapterFactory.createSpinnerAdapter(requireContext(), mutableListOf<AssetType>())
        binding.spnrAssetType.adapter = assetTypeAdapter
        // The section's callback goes to emitRefresh, which only sends an analytics event.
        section = ListSection { emitRefresh() };
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }
        binding.instrumentManager.apply {
            setHasFixedSize(false);
            layoutManager = LinearLayoutManager(context);
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = groupAdapter;
        }
        // Outside an OperationalReportPagerFragment, a new subject that nothing in this class
        // feeds is used instead.
        consentClicked = (parentFragment as? OperationalReportPagerFragment)?.uiEvent?:PublishSubject.create();
        // Default range, which showAssetTypes may later replace with the range parsed from the
        // page year.
        setDateRange(DateRange( startDateFor(DEFAULT_PERIOD),today()))
    }

    private fun onItemClicked(item : Item<*>,view:View) {
        if (item is PLReportItem) {
            // Captured before toggling, so the list scrolls only when a collapsed item is being
            // expanded.
            val shouldScroll = !item.isExpanded()
            item.toggleExpanded()
            selectionTracker.select(item)

            if (shouldScroll) {
                item.scrollToTop()
            }
        }
    }
    private fun PLReportItem.scrollToTop(){
        // Posted, so the scroll runs after the list has handled the expand change.
        binding.instrumentManager.post{
            scrollItemIntoView(this)
        }
    }

    private fun scrollItemIntoView(item: PLReportItem) {
        val position = groupAdapter.getAdapterPosition(item)
        // Skips the scroll when the item is no longer in the adapter.
        if (position != RecyclerView.NO_POSITION) {
            binding.instrumentManager.scrollToPosition(position)
        }
    }

    private fun setDateRange(range: DateRange){
        // Bounds are reset on each call, from minDate() up to today.
        binding.dateRangePicker.setDateBounds( minDate(), today())
        binding.dateRangePicker.setDateRange(range, false)
    }
    // "YYYY-YYYY": 1 April of the first year to 31 March of the second, capped at today
    private fun String.parseDateRange() : Pair<Date,Date>{
        val today = today()
        val split = this.split("-")
        val calendar = Calendar.getInstance()
        // clear() zeroes the time fields, so the start is midnight; for example, "2022-2023"
        // starts at 1 April 2022.
        calendar.clear();
        calendar.set(split[0].toInt(), Calendar.APRIL,1)
        val startDate = calendar.time
        val finYearBegin = startDate

        val endCalendar = Calendar.getInstance()
        endCalendar.clear();

        // The second year gives the end, for example 31 March 2023; input without "-" or with
        // non-numeric years throws.
        endCalendar.set(split[1].toInt(), Calendar.MARCH, 31)
        val endDate = endCalendar.time
        // While the second year's 31 March is still ahead, the range ends today instead.
        val finYearEnd = if (endDate.after(today))today else endDate
        return finYearBegin to   finYearEnd
    }

    /**
     * Only sends the ScreenLoaded analytics event; it does not reload any data itself.
     */
    fun emitRefresh() {
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

}
