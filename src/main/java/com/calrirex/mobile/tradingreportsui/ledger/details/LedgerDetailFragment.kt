package com.calrirex.mobile.tradingreportsui.ledger.details

import adapters.ExchangeAdapterFactory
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
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import com.jakewharton.rxbinding4.widget.itemSelections
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import ledger.LedgerDetailPresenter
import ledger.LedgerDetailView
import ledgeritem.LedgerDetailItem
import ledgermodel.LedgerEntry
import sections.ListSection
import screen.ScreenConfig
import selection.SelectionAdapter
import mj0.UiEvent
import uistate.UiState

class LedgerDetailFragment : MOSLCommonFragment(), LedgerDetailView {

    lateinit var binding: FragmentLedgerDetailsBinding

    @Inject
    lateinit var presenter: LedgerDetailPresenter

    lateinit var section : ListSection
    lateinit var groupAdapter : GroupAdapter<GroupieViewHolder>

    override fun getDefaultState() = ScreenConfig.create()

    private val uiEvent = PublishSubject.create<UiEvent>()

    /**
     * Multi-select, so several ledger items can stay selected at once.
     */
    private val selectionTracker = SelectionAdapter<SelectionAdapter.Item>().apply { isMultiSelect = true }

    // Scrolls the clicked item into view if it was not selected before the click
    private val itemClickListener = OnItemClickListener { it, _ ->
        if(it is LedgerDetailItem) {
            // Read before the toggle, so this is the state the item has after the click. The list
            // scrolls only when the click selects the item.
            val selected = !it.selected
            it.toggleSelection()
            selectionTracker.emit(it)
            if (selected) {
                scrollToTop(it)
            }
        }
    }

    override fun getMenuResId() = R.menu.tr_ledger_report_menu

    lateinit var financialYearAdapter: ArrayAdapter<String>

    private var segment: String? = null

    override val spinnerSelections: Observable<Int>
        get() = binding.spnrFinancialYear.itemSelections()

    /**
     * The cast holds because setupFinancialYearSpinner fills this spinner with a String adapter.
     */
    override fun selectedYear() = binding.spnrFinancialYear.selectedItem as String

    override fun getLayoutId() = R.layout.fragment_ledger_details

    override fun uiEvents(): Observable<UiEvent.Download> = uiEvent.ofType<UiEvent.Download>(UiEvent.Download::class.java)

    fun scrollToTop(it: LedgerDetailItem) {
        // Posted so the position is looked up after pending layout work. A position of -1 is
        // skipped.
        binding.recyclerView.post {
            val index = groupAdapter.getAdapterPosition(it)
            if (index != -1) {
                binding.recyclerView.scrollToPosition(index)
            }
        }
    }

    fun setupFinancialYearSpinner() {
        financialYearAdapter = ExchangeAdapterFactory.createSpinnerAdapter(requireContext(), financialYears())
        binding.spnrFinancialYear.adapter = financialYearAdapter
    }

    fun setupRecyclerView() {
        section = ListSection { presenter.load() }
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
        section.setLoading(uiModel.loading)
        // Loading, error and success are checked separately. An error shows in the section without
        // clearing the items already listed.
        if(uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // Old items are cleared before the new list is set. The tracker then receives the
            // fresh item instances.
            section.reset()
            section.setLoading(false)
            val groupAdapterItems = uiModel.data.map { LedgerDetailItem(it, itemClickListener) }
            section.setItems(groupAdapterItems)
            selectionTracker.emitAll(groupAdapterItems)
        }
    }

    override fun showDateRange(dateRange: String) {
        with(binding.dateRangePicker) {
            // The picker is cleared first, so the parsed range replaces any earlier one.
            clear()
            setDateRange(DateRange(DateRangeParser.parse(dateRange).start, DateRangeParser.parse(dateRange).end))
            dateFormat = DateRangeParser.format(dateRange)
        }
    }

    override fun getSelectedDateRange(): DateRange {
        return binding.dateRangePicker.getSelectedDateRange()
    }

    override val dateRangeChanges: Observable<DateRange>
        get() = binding.dateRangePicker.createRangeObservable()

    override fun readArguments(args: Bundle) {
        segment = args.getString("segment")
    }

    override fun getPageTitle(): String {
        return "ledger_details"
    }

    override val hasPendingChanges: Boolean
        get() = section.hasItems()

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
        setTitleText(segment ?: "")

        setHasOptionsMenu(true)
        setupFinancialYearSpinner()
        // The recycler must be set up before load, because renderItems writes to the lateinit
        // section.
        setupRecyclerView()

        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }


}
