package com.calrirex.mobile.tradingreportsui.ledger.details

import adapterfactory.ExchangeAdapterFactory
import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.tradingreportsui.R
import databinding.FragmentLedgerDetailsBinding
import dateparser.DateRangeParser
import daterange.DateRange
import decoration.ItemSpacingDecoration
import financialyear.financialYears
import hq0.PublishSubject
import ip0.Observable
import javax.inject.Inject
import jj.itemSelections
import ko0.GroupAdapter
import ko0.GroupieViewHolder
import ko0.OnItemClickListener
import ledger.LedgerDetailPresenter
import ledger.LedgerDetailView
import ledgeritem.LedgerDetailItem
import ledgermodel.LedgerEntry
import listsection.ListSection
import screen.ScreenConfig
import selection.SelectionAdapter
import uievent.UiEvent
import uistate.UiState

class LedgerDetailFragment : MOSLCommonFragment(), LedgerDetailView {

    lateinit var binding: FragmentLedgerDetailsBinding

    @Inject
    lateinit var presenter: LedgerDetailPresenter

    lateinit var section : ListSection
    lateinit var groupAdapter : GroupAdapter<GroupieViewHolder>

    override val defaultState = ScreenConfig.default()

    private val uiEvent = PublishSubject.create<UiEvent>()

    /**
     * Multi-select, so several ledger items can stay selected at once.
     */
    private val selectionTracker = SelectionAdapter<SelectionAdapter.Key>().apply { isMultiSelect = true }

    // Scrolls the clicked item into view if it was not selected before the click
    private val itemClickListener = OnItemClickListener { it, _ ->
        if(it is LedgerDetailItem) {
            // Read before the toggle, so this is the state the item has after the click. The list
            // scrolls only when the click selects the item.
            val selected = !it.selected
            it.toggleSelection()
            selectionTracker.select(it)
            if (selected) {
                scrollToTop(it)
            }
        }
    }

    override val menuResId = R.menu.tr_ledger_report_menu

    lateinit var financialYearAdapter: ArrayAdapter<String>

    private var segment: String? = null

    override val spinnerSelections: Observable<Int>
        get() = binding.spnrFinancialYear.itemSelections()

    /**
     * The cast holds because setupFinancialYearSpinner fills this spinner with a String adapter.
     */
    override fun selectedYear() = binding.spnrFinancialYear.selectedItem as String

    override val layoutResId = R.layout.fragment_ledger_details

    override fun uiEvents(): Observable<UiEvent.Download> = uiEvent.ofType<UiEvent.Download>(UiEvent.Download::class.java)

    fun scrollToTop(it: LedgerDetailItem) {
        // Posted so the position is looked up after pending layout work. A position of -1 is
        // skipped.
        binding.recyclerView.post {
            val index = groupAdapter.getAdapterPosition(it)
            if (index != -1) {
                binding.recyclerView.w1(index)
            }
        }
    }

    fun setupFinancialYearSpinner() {
        financialYearAdapter = ExchangeAdapterFactory.createArrayAdapter(requireContext(), financialYears())
        binding.spnrFinancialYear.adapter = financialYearAdapter
    }

    fun setupRecyclerView() {
        section = ListSection(sectionTitle)
        groupAdapter = GroupAdapter()
        groupAdapter.add(section)

        with(binding.recyclerView) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ItemSpacingDecoration(resources.getDimension(R.dimen.margin_medium).toInt()))
            adapter = groupAdapter
        }
    }

    override fun renderItems(uiModel: UiState<List<LedgerEntry>>) {
        section.isLoading = uiModel.loading
        // Loading, error and success are checked separately. An error shows in the section without
        // clearing the items already listed.
        if(uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // Old items are cleared before the new list is set. The tracker then receives the
            // fresh item instances.
            section.clearItems()
            section.refreshSection()
            val groupAdapterItems = uiModel.data.map { LedgerDetailItem(it, itemClickListener) }
            section.items = groupAdapterItems
            selectionTracker.addAll(groupAdapterItems)
        }
    }

    override fun showDateRange(dateRange: String) {
        with(binding.dateRangePicker) {
            // The picker is cleared first, so the parsed range replaces any earlier one.
            clearDateRange()
            setDateRange(DateRange(DateRangeParser.parse(dateRange).start, DateRangeParser.parse(dateRange).end))
            selectedRange = DateRangeParser.parse(dateRange)
        }
    }

    override fun getSelectedDateRange(): DateRange {
        return binding.dateRangePicker.getSelectedDateRange()
    }

    override val dateRangeChanges: Observable<DateRange>
        get() = binding.dateRangePicker.dateRangeChanges()

    override fun readArguments(args: Bundle) {
        segment = args.getString("segment")
    }

    override fun getPageTitle(): String {
        return "ledger_details"
    }

    override val hasPendingChanges: Boolean
        get() = section.hasPendingChanges

    override fun onTitleState(uiModel: UiState<String>) {
        if(uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    /**
     * The presenter, adapters and spinner listener are released while the binding is still valid,
     * before the base class tears down the view.
     */
    override fun onDestroyView() {
        presenter.release()
        binding.recyclerView.adapter = null
        binding.spnrFinancialYear.adapter = null
        binding.spnrFinancialYear.onItemSelectedListener = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Download only emits an event. Both branches return the base class result.
        return if (item.itemId == R.id.nav_download_report) {
            uiEvent.onNext(UiEvent.Download)
            super.onOptionsItemSelected(item)
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentLedgerDetailsBinding.bind(view)
        // Segment comes from readArguments. With no "segment" argument the title is empty.
        title = segment ?: ""

        setHasOptionsMenu(true)
        setupFinancialYearSpinner()
        // The recycler must be set up before load, because renderItems writes to the lateinit
        // section.
        setupRecyclerView()

        presenter.load()
        analyticsSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }


}
