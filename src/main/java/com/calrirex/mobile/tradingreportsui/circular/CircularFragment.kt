/*
 * Shows the circulars list. onViewCreated binds the view, builds a RecyclerView holding one
 * ListSection and asks the presenter to load, and the presenter answers through showUiModel, which
 * wraps each CircularItem in a CircularRow. Every row gets the same PublishSubject, and
 * observeItemClicks returns it as the click stream. The section is lateinit, so showUiModel and
 * hasData work only after setupRecyclerView has run.
 */
package com.calrirex.mobile.tradingreportsui.circular

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import cj0.CircularPresenter
import cj0.CircularRow
import cj0.CircularView
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.tradingreportsui.R
import ej0.JetFundTransferView
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import analytics.AnalyticsEvents
import ti0.CircularItem

class CircularFragment : MOSLCommonFragment(), CircularView {

    private lateinit var binding: JetFundTransferView
    private lateinit var section: ListSection
    /**
     * Hot stream with no replay: a subscriber sees only values emitted after it subscribes.
     */
    private val subject = PublishSubject.create<CircularItem>()

    override fun getLayoutId() =
        R.layout.fragment_circular

    @Inject
    lateinit var presenter: CircularPresenter

    override fun observeItemClicks(): Observable<CircularItem> {
        return subject
    }

    override fun showUiModel(uiModel: UiState<List<CircularItem>>) {
        // Loading is applied for every state, and the two checks below are independent, so a state
        // that is neither error nor success changes only the loading flag.
        section.setLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // Every row receives the shared subject, which links the rows to the stream that
            // observeItemClicks returns.
            val rows = uiModel.data.map { CircularRow(it, subject) }
            section.setItems(rows)
        }
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.tr_page_title_circulars)
        binding = JetFundTransferView.bind(view)
        setupRecyclerView()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupRecyclerView() {
        // The lambda handed to the section calls load again, the same presenter call used for the
        // first load.
        section = ListSection { presenter.load() }
        val adapter = GroupAdapter<GroupieViewHolder>().apply { add(section) }
        binding.legItems.run {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
    }

    override fun showError(uiModel: UiState<String>) {
        // Only an error state passes its error on, and any other state is ignored.
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    override fun hasData(): Boolean = section.hasItems()

    override fun getPageTitle() =
        "circulars"
}
