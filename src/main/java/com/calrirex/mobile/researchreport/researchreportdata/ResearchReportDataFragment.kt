package com.calrirex.mobile.researchreport.researchreportdata

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.t_2
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import fz.FragmentResearchReportDataBinding
import gx.ItemSpacingDecoration
import hq0.b_2
import ip0.o_2
import jk.UiState
import jq.SelectionAdapter
import ko0.f_2
import ko0.i_2
import ko0.l_2
import lq.ListSection
import sj.AnalyticsEvents
import yh0.ResearchReportItem
import yh0.ResearchReportUiEvent
import zh0.ResearchReportDataPresenter
import zh0.ResearchReportDataView
import zz.ResearchReport

class ResearchReportDataFragment : PagerItemBaseFragment(), ResearchReportDataView {
    private val uiEvent = b_2.d<ResearchReportUiEvent>()
    lateinit var groupAdapter: f_2<i_2>
    lateinit var presenter: ResearchReportDataPresenter
    override fun getLayoutRes(): Int = R.layout.fragment_research_report_data

    override fun getPageTitle(): String = "research_report"
    lateinit var section: ListSection
    lateinit var binding: FragmentResearchReportDataBinding

    /**
     * This lambda reads selectionAdapter, which is declared below. That is fine because it runs
     * only on click, after construction.
     */
    private val clickListener = l_2 { item, _ ->
        if (item is ResearchReportItem) {
            // This is captured before the toggle, so it holds the new state: true means the item
            // just became selected.
            val isSelected = !item.isSelected()
            item.toggleSelected()
            selectionAdapter.select(item)
            if (isSelected) {
                // The scroll is posted so it runs after the toggle's update. -1 means the item is
                // no longer in the adapter, so nothing scrolls.
                binding.recyclerView.post {
                    groupAdapter.p(item).takeIf { it != -1 }?.let {
                        binding.recyclerView.w1(it)
                    }
                }
            }
        }
    }
    private val selectionAdapter = SelectionAdapter<SelectionAdapter.Selectable>().apply {
        setSingleSelection(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentResearchReportDataBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        presenter.loadReports()
        screenEvents.onNext(AnalyticsEvents.ViewCreated)

    }

    private fun setupRecycler() {
        section = ListSection(retryListener)
        groupAdapter = f_2<i_2>().apply {
            j(section)
        }
        binding.recyclerView.apply {
            // Disable blinking animation on item change
            (itemAnimator as? t_2)?.R(false)

            // add space item decorator
            h(ItemSpacingDecoration(resources.getDimension(R.dimen.margin_medium).toInt()))
            adapter = groupAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun showSections(uiModel: UiState<out List<ResearchReport>>) {
        // Clearing the previous state first means a stale error or loading row never survives a
        // new UiState.
        section.resetState()
        section.showLoading(uiModel.isProgressLoading)
        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // Every item shares clickListener and uiEvent, so report and filter events reach the
            // observe methods below.
            val items = data.map { report -> ResearchReportItem(report, clickListener, uiEvent) }
            section.setItems(items)
            // selectionAdapter gets the same instances shown in the section, so selection toggles
            // affect the displayed rows.
            selectionAdapter.setSelectableItems(items)
        }
    }

    override fun onDestroyView() {
        presenter.detachView()
        // The RecyclerView goes away with the view, but groupAdapter is a fragment field. Clearing
        // the adapter unhooks the two.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun hasData(): Boolean = section.hasItems()
    override fun observeReportClicks(): o_2<ResearchReportUiEvent.ReportClick> = uiEvent.ofType(ResearchReportUiEvent.ReportClick::class.java)
    override fun observeFilterSubmissions(): o_2<ResearchReportUiEvent.FilterSubmission> = uiEvent.ofType(ResearchReportUiEvent.FilterSubmission::class.java)
    override fun observeFilterFiscalYear(): o_2<ResearchReportUiEvent.FiscalYearFilter> = uiEvent.ofType(ResearchReportUiEvent.FiscalYearFilter::class.java)
    override fun observeFilterResearchType(): o_2<ResearchReportUiEvent.ResearchTypeFilter> = uiEvent.ofType(ResearchReportUiEvent.ResearchTypeFilter::class.java)
}
