/*
 * Shows the strategy analysis screen as one Groupie list section: a header with max loss and max
 * profit above one row per attribute pair. onViewCreated binds the view, builds the section and
 * attaches it to the RecyclerView, and only then attaches the presenter. That order means section
 * is initialized before any showData or showError call. showData replaces the section content. A
 * null payload, or the showError callback, switches the section to error content from
 * generatedErrorContent.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment
import io.reactivex.Observable
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import m50.AnalysisBinding
import n40.AnalysisEvent
import events.FragmentEvent
import n40.analysisEvents
import o40.checkActionOrNull
import o40.generatedErrorContent
import q40.AnalysisPresenter
import q40.MaxValuesItem
import q40.StrategyItem
import errors.AppError
import analytics.AnalyticsEvents
import javax.inject.Inject

class AnalysisFragment : InstaBaseFragment(), AnalysisView {

    @Inject lateinit var presenter: AnalysisPresenter
    private lateinit var section: ListSection
    private lateinit var binding: AnalysisBinding

    fun setupRecyclerView() {
        // The section's listener is whatever checkActionOrNull returns, falling back to
        // defaultListener when that is null.
        section = ListSection(this.checkActionOrNull() ?: defaultListener)
        val recyclerView = binding.recyclerview
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    fun showErrorState() {
        this.generatedErrorContent()?.let {
            // The header is removed first so the max-values header does not stay above the error.
            // When generatedErrorContent returns null, nothing changes at all.
            section.removeHeader()
            section.showError(it)
        }
    }

    override fun showError(error: AppError) {
        // The error argument is not inspected, so every error leads to the same error state.
        showErrorState()
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_analysis

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = AnalysisBinding.bind(view)
        setupRecyclerView()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun viewLifecycleEvents(): Observable<AnalysisEvent> =
        analysisEvents().ofType(AnalysisEvent::class.java)

    override fun fragmentLifecycleEvents(): Observable<FragmentEvent> =
        analysisEvents().ofType(FragmentEvent::class.java)

    override fun showData(data: AnalysisView.AnalysisUiData?) {
        // Only a null data or a null list counts as empty. An empty non-null list still clears the
        // section and shows the header with no rows.
        var isEmpty = true
        data?.apply {
            list?.apply {
                isEmpty = false

                val list = this.map { StrategyItem(it) }
                section.clear()
                section.setHeader(MaxValuesItem(maxLoss, maxProfit))
                section.update(list)
            }
        }
        if (isEmpty) {
            showErrorState()
        }
    }
}
