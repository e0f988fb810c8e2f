/*
 * Shows ledger entries with debit and credit totals. onViewCreated binds the view, builds a
 * one-section list and asks the presenter to load. showUiModel then turns each LedgerItem into a
 * LedgerRow and sets a LedgerSummary footer with the formatted totals. Taps are caught at the
 * adapter, not in the rows: a click on a LedgerRow is turned back into its item and pushed through
 * publishSubject, which itemSelections returns. Notification-menu taps travel through uiEvent to
 * notificationEvents.
 */
package com.calrirex.mobile.tradingreportsui.ledger

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.tradingreportsui.R
import ej0.LedgerBinding
import fj0.LedgerPresenter
import fj0.LedgerView
import hj0.LedgerRow
import hj0.LedgerSummary
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import mj0.UiEvent
import analytics.AnalyticsEvents
import vi0.LedgerItem
import xj.MoneyFormatter

class LedgerFragment : MOSLCommonFragment(), LedgerView {

    lateinit var binding: LedgerBinding
    lateinit var section: ListSection
    private val publishSubject = PublishSubject.create<LedgerItem>()
    private val uiEvent = PublishSubject.create<UiEvent>()


    override fun getLayoutId() =
        R.layout.fragment_ledger

    override fun getMenuResId() =
        R.menu.tr_other_report_menu

    @Inject
    lateinit var presenter: LedgerPresenter

    override fun showUiModel(uiModel: UiState<List<LedgerItem>>) {
        // Loading is applied for every state, and the error and success checks below are
        // independent of each other.
        section.setLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            section.setItems(uiModel.data.map { LedgerRow(it) })
            // Totals over all entries, shown in the summary row
            val totalDebit = uiModel.data.sumOf { it.debit }
            val totalCredit = uiModel.data.sumOf { it.credit }
            section.setFooter(LedgerSummary(MoneyFormatter.format(totalDebit), MoneyFormatter.format(totalCredit)))
        }
    }

    private fun setupList() {
        val context = requireContext()
        // The lambda handed to the section calls load again, the same presenter call used for the
        // first load.
        section = ListSection { presenter.load() }
        val adapter = GroupAdapter<GroupieViewHolder>().apply { add(section) }
        adapter.setOnItemClickListener { item, _ ->
            if (item is LedgerRow) {
                publishSubject.onNext(item.toItem())
            }
        }
        binding.legItems.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            this.adapter = adapter
        }
    }

    override val notificationEvents: Observable<UiEvent.NotificationClicked>
        get() = uiEvent.ofType(UiEvent.NotificationClicked::class.java)

    override val itemSelections: Observable<LedgerItem>
        get() = publishSubject

    override fun onDestroyView() {
        presenter.detach()
        // The RecyclerView drops its adapter after the presenter is detached and before super
        // runs.
        binding.legItems.adapter = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_notification) {
            // Only the notification item is forwarded, and super still runs for every item.
            uiEvent.onNext(UiEvent.NotificationClicked)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.tr_page_title_ledger_summary)
        setHasOptionsMenu(true)
        binding = LedgerBinding.bind(view)
        setupList()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun hasData(): Boolean = section.hasItems()

    override fun getPageTitle() =
        "ledger"
}
