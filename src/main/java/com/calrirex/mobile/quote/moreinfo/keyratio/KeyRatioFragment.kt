/*
 * Displays one tab of key ratio figures as a single-section list. onViewCreated binds the layout,
 * builds a Groupie adapter holding one ListSection and asks the injected presenter to load. render
 * takes each UiState: it sets the section's loading flag, logs and shows errors, and fills rows on
 * success. setupRecycler must run before any render because section is lateinit.
 */
package com.calrirex.mobile.quote.moreinfo.keyratio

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
import mh0.KeyRatioData
import mh0.SessionProvider
import analytics.AnalyticsEvents
import logging.ErrorLogger
import if0.FragmentKeyRatioBinding
import uistate.UiState
import xf0.KeyRatioItem
import xf0.KeyRatioPresenterImpl
import xf0.KeyRatioView

class KeyRatioFragment : BaseFragment(), KeyRatioView {
    @Inject lateinit var presenter: KeyRatioPresenterImpl
    @Inject lateinit var errorLogger: ErrorLogger

    lateinit var binding: FragmentKeyRatioBinding

    lateinit var section: ListSection

    override fun getLayoutId() = R.layout.fragment_key_ratio

    fun setupRecycler() {
        // The lambda given to ListSection calls presenter.load, so the section itself can start
        // another load.
        section = ListSection { presenter.load() }
        val groupAdapter = GroupAdapter<GroupieViewHolder>()
        groupAdapter.add(section)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = groupAdapter
        }
    }

    /**
     * The loading flag is applied for every state, and the error and success checks are
     * independent, so a state that is neither only changes the loading flag.
     */
    override fun render( uiModel: UiState<List<KeyRatioData>> ) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("quotekeyratio", "StockDetail/KeyRatios", uiModel.error)
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // Each KeyRatioData becomes one KeyRatioItem in the same order, and an empty list
            // passes an empty list to update.
            section.update(uiModel.data.map { KeyRatioItem(it) })
        }
    }

    override fun hasContent() = section.hasItems()

    /**
     * Detaches the presenter and clears the RecyclerView adapter before super.onDestroyView, so
     * the list no longer holds the adapter once the view is gone.
     */
    override fun onDestroyView() {
        presenter.detach()
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle? ) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentKeyRatioBinding.bind(view)

        setupRecycler()

        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    companion object {
        fun newInstance(symbol : String, position: Int): KeyRatioFragment {
            // getOrNull turns an out-of-range position into null instead of an index exception, so
            // with three tabs, position 5 ends in the IllegalStateException below.
            val tabType = SessionProvider.keyRatioTabs().getOrNull(position)
            val tab = tabType ?: throw IllegalStateException("Invalid position $position")
            val fragment = KeyRatioFragment()
            fragment.arguments = bundleOf(
                    "CORP_ACTION" to tab.value,
                    "symbol" to symbol
            )
            return fragment
        }
    }
}
