package com.calrirex.mobile.tradingreportsui.contractnotes

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import bj0.FinancialYearProvider
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.tradingreportsui.R
import dj0.ContractNotePresenter
import dj0.ContractNoteRow
import dj0.ContractNoteView
import ej0.ProgressDialog
import hq0.PublishSubject
import hx.ExchangeAdapterFactory
import ip0.Observable
import javax.inject.Inject
import jj.RxSpinner
import jk.UiState
import kk.DateRange
import ko0.GroupAdapter
import ko0.GroupieViewHolder
import lq.ListSection
import mj0.UiEvent
import sj.AnalyticsEvents
import ui0.ContractNoteItem
import vj0.DateRangeParser

class ContractNoteFragment : MOSLCommonFragment(), ContractNoteView {
    lateinit var binding: ProgressDialog
    lateinit var section: ListSection
    private val publishSubject = PublishSubject.create<ContractNoteItem>()
    private val uiEvent = PublishSubject.create<UiEvent>()
    lateinit var financialYearAdapter: ArrayAdapter<String>

    override val layoutId: Int
        get() = R.layout.fragment_contract_note

    override val menuResId: Int
        get() = R.menu.tr_other_report_menu

    @Inject
    lateinit var presenter: ContractNotePresenter

    override fun showUiModel(uiModel: UiState<List<ContractNoteItem>>) {
        // Clearing first means a new state never leaves rows from the previous list on screen,
        // including while loading or after an error.
        section.clear()
        section.updateState(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            section.setError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            section.setItems(uiModel.data.map {
                ContractNoteRow(it, publishSubject)
            })
        }
    }

    /**
     * Each access wraps the spinner in a new observable, so the binding must already be set.
     */
    override val financialYearChanges: Observable<Int>
        get() = RxSpinner.itemSelections(binding.spnrFinancialYear)

    override fun applyDateRange(dateRange: String) {
        // Reset before applying so the previous range does not carry over; the display format
        // comes from the same string as the range.
        binding.dateRangePicker.reset()
        binding.dateRangePicker.setDateRange(
            DateRange(
                DateRangeParser.parse(dateRange).start,
                DateRangeParser.parse(dateRange).end
            )
        )
        binding.dateRangePicker.dateFormat = DateRangeParser.format(dateRange)
    }


    override fun onDestroyView() {
        // The adapter is dropped and the picker released so the destroyed views are not kept
        // referenced; the presenter is detached in between so it stops calling into them.
        binding.spnrFinancialYear.adapter = null
        presenter.detach()
        binding.dateRangePicker.release()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the notification item becomes an event; every item is still passed to super, whose
        // result is returned.
        if (item.itemId == R.id.nav_notification) {
            uiEvent.onNext(UiEvent.NotificationClicked)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, the options menu callbacks, including onOptionsItemSelected, are not
        // delivered to the fragment.
        setHasOptionsMenu(true)
        setTitleRes(R.string.tr_page_title_contract_note)
        binding = ProgressDialog.bind(view)
        // setupViews must precede presenter.load(), because the spinner adapter and section have
        // to exist before the presenter reads the selection or pushes states.
        setupViews()
        presenter.load()
        screenEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupViews() {
        val context = requireContext()
        financialYearAdapter = ExchangeAdapterFactory.createAdapter(context, FinancialYearProvider.years())
        binding.spnrFinancialYear.adapter = financialYearAdapter

        section = ListSection(sectionEvents)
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
            showErrorMessage(uiModel.error)
        }
    }

    override val notificationEvents: Observable<UiEvent.NotificationClicked>
        get() = uiEvent.ofType(UiEvent.NotificationClicked::class.java)

    override val itemSelections: Observable<ContractNoteItem>
        get() = publishSubject

    override val dateRangeChanges: Observable<DateRange>
        get() = binding.dateRangePicker.dateRangeChanges()

    override fun hasData(): Boolean = section.hasItems()

    override val selectedDateRange: DateRange
        get() = binding.dateRangePicker.selectedDateRange

    /**
     * Requires a selected item; with an empty adapter selectedItem is null and the cast throws.
     */
    override val selectedFinancialYear: String
        get() = binding.spnrFinancialYear.selectedItem as String

    override val pageTitle: String
        get() = "contract_note"
}
