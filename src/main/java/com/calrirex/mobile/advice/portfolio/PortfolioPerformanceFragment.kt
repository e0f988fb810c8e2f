/*
 * Shows a list of portfolio performance sections in a RecyclerView with a single section, filled
 * through a presenter. onViewCreated binds the view, sets the title, builds the list, calls
 * presenter.load() and posts a ScreenLoaded analytics event. The presenter answers through render,
 * which passes loading, error and item updates to dataSection. onDestroyView drops the adapter and
 * detaches the presenter before the base class tears the view down.
 */
package com.calrirex.mobile.advice.portfolio

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import model.FundamentalSection
import performance.PortfolioPerformanceItem
import performance.PortfolioPerformancePresenter
import performance.PortfolioPerformanceView
import screen.ScreenConfig
import sections.ListSection
import uistate.UiState
import viewbinding.SchemeDetail
import javax.inject.Inject

class PortfolioPerformanceFragment : MOSLCommonFragment(), PortfolioPerformanceView {

    @Inject
    lateinit var presenter: PortfolioPerformancePresenter

    lateinit var binding: SchemeDetail

    /**
     * Created in setupRecyclerView and read by render, so a render call before setupRecyclerView
     * would throw on the uninitialized lateinit.
     */
    lateinit var dataSection: ListSection

    fun setupRecyclerView() {
        // The section gets a callback that calls presenter.load(), so when the section invokes it,
        // the same data is requested again.
        dataSection = ListSection { presenter.load() }
        GroupAdapter<GroupieViewHolder>().apply {
            add(dataSection)
            (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            binding.recyclerView.addItemDecoration(
                DividerItemDecoration(
                    binding.recyclerView.context,
                    DividerItemDecoration.VERTICAL
                )
            )

            binding.recyclerView.adapter = this
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_portfolio_performance
    }

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.create()
    }

    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        presenter.detach()
        super.onDestroyView()
    }

    override fun render(uiModel: UiState<List<FundamentalSection>>) {
        with(dataSection) {
            // The loading flag is set for every state. The error and success checks are separate,
            // so a state that is neither one only updates the loading flag.
            setLoading(uiModel.isLoading)

            if (uiModel is UiState.ErrorState)
                showError(uiModel.error)

            if (uiModel is UiState.SuccessState)
                // Each FundamentalSection becomes one PortfolioPerformanceItem in the same order,
                // so three sections give three rows and an empty list passes no items to setItems.
                uiModel.data.map { portfolioPerformance ->
                    PortfolioPerformanceItem(portfolioPerformance)
                }.also {
                    setItems(it)
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SchemeDetail.bind(view)
        setTitleRes(R.string.app_page_title_portfolio_performance)
        setupRecyclerView()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
