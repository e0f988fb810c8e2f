/*
 * Shows contract notes filtered by financial year and date range. setupViews fills the year
 * spinner from financialYears() and builds a one-section list, then onViewCreated asks the
 * presenter to load. For the view contract, the fragment offers the filters as current values
 * (selectedFinancialYear, selectedDateRange) and as streams (financialYearChanges,
 * dateRangeChanges), along with row taps and notification-menu taps. It takes results back through
 * showUiModel and applyDateRange. Binding and section are lateinit, so these members work only
 * after onViewCreated has run.
 */
package com.calrirex.mobile.tradingreportsui.contractnotes

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import financialyear.financialYears
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.tradingreportsui.R
import dj0.ContractNotePresenter
import dj0.ContractNoteRow
import dj0.ContractNoteView
import ej0.ProgressDialog
import io.reactivex.rxjava3.subjects.PublishSubject
import adapters.ExchangeAdapterFactory
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import com.jakewharton.rxbinding4.widget.itemSelections
import uistate.UiState
import daterange.DateRange
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import mj0.UiEvent
import analytics.AnalyticsEvents
import ui0.ContractNoteItem
import dateparser.DateRangeParser

class ContractNoteFragment : MOSLCommonFragment(), ContractNoteView {
    lateinit var binding: ProgressDialog
    lateinit var section: ListSection
    private val publishSubject = PublishSubject.create<ContractNoteItem>()
    /**
     * Carries menu events, and notificationEvents narrows it to NotificationClicked.
     */
    private val uiEvent = PublishSubject.create<UiEvent>()
    lateinit var financialYearAdapter: ArrayAdapter<String>

    override fun getLayoutId() =
        R.layout.fragment_contract_note

    override fun getMenuResId() =
        R.menu.tr_other_report_menu

    @Inject
    lateinit var presenter: ContractNotePresenter

    override fun showUiModel(uiModel: UiState<List<ContractNoteItem>>) {
        // Each update starts from a cleared section, then applies the loading flag and the error
        // or rows of this state only.
        section.clear()
        section.setLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            section.setItems(uiModel.data.map {
                // Every row shares publishSubject, which itemSelections returns.
                ContractNoteRow(it, publishSubject)
            })
        }
    }

    override val financialYearChanges: Observable<Int>
        get() = binding.spnrFinancialYear.itemSelections()

    override fun applyDateRange(dateRange: String) {
        // The picker is cleared before the new range is set, and start, end and display format all
        // come from the same dateRange string.
        binding.dateRangePicker.clear()
        binding.dateRangePicker.setDateRange(
            DateRange(
                DateRangeParser.parse(dateRange).start,
                DateRangeParser.parse(dateRange).end
            )
        )
        binding.dateRangePicker.dateFormat = DateRangeParser.format(dateRange)
    }


    override fun onDestroyView() {
        // Spinner adapter, presenter and picker click listeners are released before super tears
        // the view down.
        binding.spnrFinancialYear.adapter = null
        presenter.detach()
        binding.dateRangePicker.clearClickListeners()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_notification) {
            // Only the notification item is forwarded, and super still runs for every item, so the
            // base menu handling goes on.
            uiEvent.onNext(UiEvent.NotificationClicked)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        setTitleRes(R.string.tr_page_title_contract_note)
        binding = ProgressDialog.bind(view)
        setupViews()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupViews() {
        val context = requireContext()
        // The spinner's entries are the strings from financialYears(), which selectedFinancialYear
        // reads back with a cast.
        financialYearAdapter = ExchangeAdapterFactory.createSpinnerAdapter(context, financialYears())
        binding.spnrFinancialYear.adapter = financialYearAdapter

        // The lambda handed to the section calls load again, the same presenter call used for the
        // first load.
        section = ListSection { presenter.load() }
        val adapter = GroupAdapter<GroupieViewHolder>().apply { add(section) }
        binding.proofGroup.run {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(this.context)
            addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
            this.adapter = adapter
        }
    }

    override fun showError(uiModel: UiState<String>) {
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    override val notificationEvents: Observable<UiEvent.NotificationClicked>
        get() = uiEvent.ofType(UiEvent.NotificationClicked::class.java)

    override val itemSelections: Observable<ContractNoteItem>
        get() = publishSubject

    override val dateRangeChanges: Observable<DateRange>
        get() = binding.dateRangePicker.createRangeObservable()

    override fun hasData(): Boolean = section.hasItems()

    override val selectedDateRange: DateRange
        get() = binding.dateRangePicker.selectedDateRange

    override val selectedFinancialYear: String
        get() = binding.spnrFinancialYear.selectedItem as String

    override fun getPageTitle() =
        "contract_note"
}
