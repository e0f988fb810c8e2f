/*
 * Shows one tab of key financial data for a trade symbol as a RecyclerView list built from a
 * single ListSection inside a Groupie adapter. onViewCreated binds the layout and builds the
 * section before it asks the presenter to load, so the section exists before any presenter
 * callback arrives. The presenter reports back through showFinancialSummary or
 * showFinancialDetails. On success, each one replaces the section's contents. On error, each one
 * logs the error and hands it to the section. The lambda given to ListSection calls
 * presenter.loadData again.
 */
package com.calrirex.mobile.quote.moreinfo.finacial

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentKeyFinancialBinding
import logging.ErrorLogger
import financialdata.FinancialDetails
import financialdata.FinancialTypes
import financialdata.FinancialUiData
import javax.inject.Inject
import keyfinancial.KeyFinancialPresenter
import keyfinancial.KeyFinancialView
import keyfinancialitems.RowItem
import keyfinancialitems.RowsHeaderItem
import keyfinancialitems.SummaryHeaderItem
import keyfinancialitems.SummaryItem
import sections.ListSection
import quoteutil.financialTypeIds
import uistate.UiState

class KeyFinancialFragment : BaseFragment(), KeyFinancialView {

    companion object {
        /**
         * Maps a pager position to a financial type by its index in FinancialTypes.all(). A
         * position past the end, such as 5 when the list has three entries, throws instead of
         * building a fragment. The type's value and the symbol are stored under "financialType"
         * and "tradeSymbol".
         */
        fun newInstance(tradeSymbol: String, position: Int): KeyFinancialFragment {
            val type = FinancialTypes.all().getOrNull(position)
                ?: throw IllegalStateException("Invalid position $position")
            return KeyFinancialFragment().also {
                it.arguments = Bundle().apply {
                    putString("financialType", type.value)
                    putString("tradeSymbol", tradeSymbol)
                }
            }
        }
    }

    @Inject lateinit var presenter: KeyFinancialPresenter
    @Inject lateinit var errorLogger: ErrorLogger
    override fun getLayoutId(): Int = R.layout.fragment_key_financial
    /**
     * True while the section holds no items.
     */
    override val isSectionEmpty: Boolean get() = !section.hasItems()
    lateinit var binding: FragmentKeyFinancialBinding
    lateinit var section: ListSection
    override fun showFinancialSummary(uiModel: UiState<FinancialUiData>) {
        // The loading flag is applied for every state, before the error and success branches run.
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState<*>) {
            val error = uiModel.error
            errorLogger.logError("quotekeyfinancial", "StockDetail/Financial", error)
            section.showError(error)
        }
        // The section is cleared before the header and items are added, so a repeated result
        // replaces the earlier one instead of appending to it. binding.view is hidden when there
        // are zero summaries, which leaves only the header.
        if (uiModel is UiState.SuccessState<FinancialUiData>) {
            val tuple = uiModel.data
            val summaryHeader = tuple.summary
            val summaries = tuple.summaries
            if (summaries.isEmpty()) {
                binding.view.visibility = View.GONE
            } else {
                binding.view.visibility = View.VISIBLE
            }
            section.clear()
            section.setHeader(SummaryHeaderItem(summaryHeader))
            section.addAll(summaries.map(::SummaryItem))
        }
    }

    override fun showFinancialDetails(uiModel: UiState<FinancialDetails>) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState<*>) {
            val error = uiModel.error
            errorLogger.logError("quotekeyfinancial", "StockDetail/Financial", error)
            section.showError(error)
        }
        // Each row is paired with the financialTypeIds entry at the same index, so row 2 takes
        // financialTypeIds[2]. The code relies on financialTypeIds having an entry for every row
        // index.
        if (uiModel is UiState.SuccessState<FinancialDetails>) {
            val rows = uiModel.data
            section.clear()
            section.add(RowsHeaderItem(rows.rows))
            // In the details layout binding.view is always hidden, whatever the row count.
            binding.view.visibility = View.GONE
            rows.rows.forEachIndexed { index, financialRow ->
                section.add(RowItem(financialRow, financialTypeIds[index]))
            }
        }
    }

    /**
     * Must run before presenter.loadData, because both show methods write to section.
     */
    fun setupList() {
        section = ListSection { presenter.loadData() }
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }

    /**
     * Detaches the presenter and releases the recycler's adapter before the base class destroys
     * the view.
     */
    override fun onDestroyView() {
        presenter.detach()
        binding.recycler.adapter = null
        super.onDestroyView()
    }

    /**
     * The binding comes first, then the list setup, then the load request. Reversing this would
     * let the presenter call into an uninitialised section or binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentKeyFinancialBinding.bind(view)
        setupList()
        presenter.loadData()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }


}
