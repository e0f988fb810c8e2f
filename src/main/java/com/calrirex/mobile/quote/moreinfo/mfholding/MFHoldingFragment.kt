/*
 * Displays mutual fund holdings as a list that gets a header row once data arrives. onViewCreated
 * binds the layout, builds a Groupie adapter holding one ListSection and asks the injected
 * presenter to load. render sets loading, logs and shows errors, and sets a header and rows on
 * success. newInstance stores the scrip and exchange codes as Int arguments.
 */
package com.calrirex.mobile.quote.moreinfo.mfholding

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import javax.inject.Inject
import sections.ListSection
import nh0.MFHoldingData
import if0.FragmentMfholdingBinding
import uistate.UiState
import analytics.AnalyticsEvents
import logging.ErrorLogger
import zf0.MFHoldingHeader
import zf0.MFHoldingItem
import zf0.MFHoldingPresenter
import zf0.MFHoldingView

class MFHoldingFragment : BaseFragment(), MFHoldingView {
    @Inject lateinit var presenter: MFHoldingPresenter
    @Inject lateinit var errorLogger: ErrorLogger

    lateinit var binding: FragmentMfholdingBinding

    lateinit var section: ListSection

    override fun getLayoutId() = R.layout.fragment_mfholding

    fun setupRecycler() {
        // The section's lambda calls presenter.load, letting the list start a new load itself.
        section = ListSection { presenter.load() }
        val groupAdapter = GroupAdapter<GroupieViewHolder>()
        groupAdapter.add(section)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = groupAdapter
        }
    }

    /**
     * section is lateinit, so render must not run before setupRecycler. Every state updates the
     * loading flag first.
     */
    override fun render( uiModel: UiState<List<MFHoldingData>> ) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("mfholding", "StockDetail/MutualFundsCompanyWiseHolding", uiModel.error)
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // The header is set again on every success, before the rows, so a list with no rows
            // still shows a header.
            section.setHeader(MFHoldingHeader())
            section.update(uiModel.data.map { MFHoldingItem(it) })
        }
    }

    override fun hasContent() = section.hasItems()

    /**
     * The presenter is detached and the adapter cleared before the base class tears down the view.
     */
    override fun onDestroyView() {
        presenter.detach()
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle? ) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentMfholdingBinding.bind(view)

        // setupRecycler runs before load so section exists when the first state reaches render.
        setupRecycler()

        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    companion object {
        fun newInstance( scripCode: Int, exchangeCode: Int ): MFHoldingFragment {
            val fragment = MFHoldingFragment()
            fragment.arguments = bundleOf(
                "scripCode" to scripCode,
                "exchangeCode" to exchangeCode
                                         )
            return fragment
        }
    }
}
