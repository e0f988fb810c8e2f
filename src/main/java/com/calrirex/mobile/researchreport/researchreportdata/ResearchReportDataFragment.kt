/*
 * Lists research reports for one pager page. setupRecycler puts a single ListSection into a
 * Groupie adapter, presenter.loadReports fetches the data, and showSections rebuilds the section
 * from each UiState. The same report items go to the section for display and to a single-selection
 * SelectionAdapter, so a tap toggles one item and deselects the others. Each item also receives
 * the uiEvent subject, and the presenter reads report clicks and filter events from it through the
 * observe methods.
 */
package com.calrirex.mobile.researchreport.researchreportdata

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import fz.FragmentResearchReportDataBinding
import decoration.ItemSpacingDecoration
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import uistate.UiState
import selection.SelectionAdapter
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import sections.ListSection
import analytics.AnalyticsEvents
import javax.inject.Inject
import yh0.ResearchReportItem
import yh0.ResearchReportUiEvent
import zh0.ResearchReportDataPresenter
import zh0.ResearchReportDataView
import zz.ResearchReport

class ResearchReportDataFragment : PagerItemBaseFragment(), ResearchReportDataView {
    private val uiEvent = PublishSubject.create<ResearchReportUiEvent>()
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    @Inject lateinit var presenter: ResearchReportDataPresenter
    override fun getLayoutId(): Int = R.layout.fragment_research_report_data

    override fun getPageTitle(): String = "research_report"
    lateinit var section: ListSection
    lateinit var binding: FragmentResearchReportDataBinding

    /**
     * Reads selectionAdapter only when a click arrives, so that later-declared property is already
     * initialized by then.
     */
    private val clickListener = OnItemClickListener { item, _ ->
        if (item is ResearchReportItem) {
            // Captures the state the item will have after the toggle: an unselected item gives
            // true.
            val isSelected = !item.isSelected()
            item.toggleSelected()
            selectionAdapter.select(item)
            if (isSelected) {
                // Posted so the scroll runs after the RecyclerView has laid out the change. A
                // position of -1 means the item is not in the adapter, so no scroll happens.
                binding.recyclerView.post {
                    groupAdapter.getAdapterPosition(item).takeIf { it != -1 }?.let {
                        binding.recyclerView.smoothScrollToPosition(it)
                    }
                }
            }
        }
    }
    private val selectionAdapter = SelectionAdapter<SelectionAdapter.Item>().apply {
        setSingleSelection(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentResearchReportDataBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        presenter.loadReports()
        analyticsEvents.onNext(AnalyticsEvents.ViewCreated)

    }

    private fun setupRecycler() {
        // The callback handed to ListSection loads the reports again.
        section = ListSection { presenter.loadReports() }
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }
        binding.recyclerView.apply {
            // Disable blinking animation on item change
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            // add space item decorator
            addItemDecoration(ItemSpacingDecoration(resources.getDimension(R.dimen.margin_medium).toInt()))
            adapter = groupAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun showSections(uiModel: UiState<out List<ResearchReport>>) {
        // Cleared first so an earlier error or old items do not stay beside the new state.
        section.clearState()
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            val items = data.map { report -> ResearchReportItem(report, clickListener, uiEvent) }
            section.setItems(items)
            // These are the same instances given to the section, so selection set through clicks
            // applies to the displayed items.
            selectionAdapter.setItems(items)
        }
    }

    override fun onDestroyView() {
        presenter.detachView()
        // Detaches the adapter so the destroyed view no longer holds the adapter and its items.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun hasData(): Boolean = section.hasItems()
    override fun observeReportClicks(): Observable<ResearchReportUiEvent.ReportClick> = uiEvent.ofType(ResearchReportUiEvent.ReportClick::class.java)
    override fun observeFilterSubmissions(): Observable<ResearchReportUiEvent.FilterSubmission> = uiEvent.ofType(ResearchReportUiEvent.FilterSubmission::class.java)
    override fun observeFilterFiscalYear(): Observable<ResearchReportUiEvent.FiscalYearFilter> = uiEvent.ofType(ResearchReportUiEvent.FiscalYearFilter::class.java)
    override fun observeFilterResearchType(): Observable<ResearchReportUiEvent.ResearchTypeFilter> = uiEvent.ofType(ResearchReportUiEvent.ResearchTypeFilter::class.java)
}
