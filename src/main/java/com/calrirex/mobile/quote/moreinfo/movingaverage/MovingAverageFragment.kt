/*
 * Shows a symbol's moving averages in a list with a single section. newInstance stores the symbol
 * and exchange code as arguments. onViewCreated binds the view, builds the list and calls
 * presenter.initialize, and the presenter's results arrive through render, which turns each
 * UiState into a loading, error or row update on the shared section. setupList must run before
 * render or onBackPressed touches the lateinit section, and onDestroyView cancels the presenter
 * and detaches the adapter.
 */
package com.calrirex.mobile.quote.moreinfo.movingaverage

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentMovingAverageBinding as MovingAverageBinding
import javax.inject.Inject
import logging.ErrorLogger
import movingaveragecontract.MovingAveragePresenter
import movingaveragecontract.MovingAverageView
import movingaveragedata.MovingAverageData
import movingaverageitems.MovingAverageItem
import movingaverageitems.MovingAverageLoadingItem
import sections.ListSection
import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState

class MovingAverageFragment : BaseFragment(), MovingAverageView {

    companion object Factory {
        fun newInstance(symbol: String, exchangeCode: Int): MovingAverageFragment {
            return MovingAverageFragment().apply {
                arguments = bundleOf("tradeSymbol" to symbol, "exchangeCode" to exchangeCode)
            }
        }
    }

    @Inject
    lateinit var presenter: MovingAveragePresenter

    @Inject
    lateinit var errorLogger: ErrorLogger

    override fun getLayoutId(): Int
        = R.layout.fragment_moving_average

    lateinit var binding: MovingAverageBinding

    lateinit var section: ListSection

    fun setupList() {
        // The lambda given to ListSection calls presenter.initialize, the same call onViewCreated
        // uses to start loading.
        section = ListSection { presenter.initialize() }
        GroupAdapter<GroupieViewHolder>().also {
            it.add(section)
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = it
            }
        }
    }

    override fun render(uiModel: UiState<MovingAverageData>) {
        // Loading is set for every state before branching, so error and success updates are both
        // shown with the indicator matching uiModel.isLoading.
        section.setLoading(uiModel.isLoading)
        when (uiModel) {
            is ErrorState -> {
                // The error is logged under this screen's tag and path first, then shown inside
                // the section rather than replacing the list.
                errorLogger.log(
                    "quotemovingavg",
                    "StockDetail/MovingAverage",
                    uiModel.error
                )
                section.showError(uiModel.error)
            }
            is SuccessState -> {
                val moreInfoData = uiModel.data
                // The header row goes above the list of averages
                section.setHeader(MovingAverageLoadingItem())
                // Each entry becomes one MovingAverageItem, in entry order; no entries passes an
                // empty list to update.
                val items =
                    moreInfoData.movingAverageEntries.map { MovingAverageItem(it) }
                section.update(items)
            }
        }
    }

    override fun onDestroyView() {
        presenter.cancel()
        // Clearing the adapter drops the RecyclerView's reference to the GroupAdapter built in
        // setupList before the view is torn down.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = MovingAverageBinding.bind(view)
        setupList()
        presenter.initialize()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onBackPressed(): Boolean {
        // Back handling is left to the section, and its Boolean result is returned unchanged.
        return section.handleBackPress()
    }
}
