/*
 * Shows a symbol's trade volumes as a list that is backed by a single list section. onViewCreated
 * binds the view, builds the section and adapter, then starts a load. render, the VolumesView
 * callback, maps each state onto that section. onDestroyView releases the presenter and detaches
 * the adapter before the base class tears down the view.
 */
package com.calrirex.mobile.quote.moreinfo.volumes

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentVolumesBinding
import javax.inject.Inject
import sections.ListSection
import logging.ErrorLogger
import model.Volume
import uistate.UiState
import volumes.LoadingItem
import volumes.VolumeItem
import volumes.VolumesPresenter
import volumes.VolumesView

class VolumesFragment: BaseFragment(), VolumesView {

  @Inject
  lateinit var presenter: VolumesPresenter

  @Inject
  lateinit var errorLogger: ErrorLogger

  lateinit var binding: FragmentVolumesBinding

  lateinit var section: ListSection

  override fun getLayoutId(): Int {
    return R.layout.fragment_volumes
  }

  override fun render(uiModel: UiState<List<Volume>>) {
    // The loading flag is applied for every state, before the error and success branches run.
    section.setLoading(uiModel.isLoading)
    if (uiModel is UiState.ErrorState) {
      val exception = uiModel.error
      errorLogger.log("volumesquote", "StockDetail/Volumes", exception)
      section.showError(exception)
    }

    if (uiModel is UiState.SuccessState) {
      val items = uiModel.data
      section.setHeader(LoadingItem())
      // Each Volume becomes one VolumeItem, keeping the list order.
      section.setItems(items.map(::VolumeItem))
    }
  }

  override fun onDestroyView() {
    presenter.release()
    // Detaching the adapter here clears the RecyclerView's reference to it while the view is
    // destroyed.
    binding.recyclerView.adapter = null
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding = FragmentVolumesBinding.bind(view)
    setupList()
    // load must come after setupList, because render reads the lateinit section and would throw if
    // it were not yet set.
    presenter.load()
    analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
  }

  fun setupList() {
    // The section's lambda calls load again, so a retry reuses the same presenter.
    section = ListSection { presenter.load() }
    var adapter = GroupAdapter<GroupieViewHolder>()
    adapter.add(section)
    binding.recyclerView.apply {
      layoutManager = LinearLayoutManager(requireContext())
      this.adapter = adapter
    }
  }

  override fun onBackPressed(): Boolean {
      // Whether the back press is consumed is decided entirely by the section.
      return section.handleBackPress()
  }

  companion object {

    fun newInstance(symbol: String): VolumesFragment {
      val volumesFragment = VolumesFragment()
      // The symbol is kept in the fragment arguments under the "tradeSymbol" key.
      volumesFragment.arguments = bundleOf("tradeSymbol" to symbol)
      return volumesFragment
    }
  }
}
