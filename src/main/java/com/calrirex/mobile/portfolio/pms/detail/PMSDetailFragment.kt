/*
 * Shows the rows of one PMS scheme under a title taken from the fragment arguments, and is the
 * view that its injected presenter renders into. The list is built before presenter.load() runs,
 * and the lambda given to ListSection calls load() again.
 */
package com.calrirex.mobile.portfolio.pms.detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.portfolio.R
import pmsdetailitems.PmsDetailRowItem
import databinding.FragmentPmsDetailBinding
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import analytics.AnalyticsEvents
import pmsdetail.PmsDetailPresenter
import pmsdetail.PmsDetailView
import pmsmodel.PmsDetailItem
import javax.inject.Inject

internal class PMSDetailFragment : MOSLCommonFragment(), PmsDetailView {

  override fun getLayoutId(): Int = R.layout.fragment_pms_detail

  lateinit var binding: FragmentPmsDetailBinding
  lateinit var section: ListSection
  lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
  lateinit var mLayoutManager: LinearLayoutManager

  @Inject lateinit var presenter: PmsDetailPresenter

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    binding = FragmentPmsDetailBinding.bind(view)
    // A missing arguments bundle or key yields an empty string, and surrounding whitespace is
    // trimmed before the text becomes the title.
    val name = arguments?.getString("schemeName").orEmpty()
    setTitleText(name.trim())

    setupRecyclerView()
    presenter.load()
    analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
  }

  override fun onDestroyView() {
    presenter.detach()
    super.onDestroyView()
  }

  override fun getPageTitle(): String = "pms_details"

  override fun isEmptyStateVisible() = !section.hasItems()

  override fun render(uiModel: UiState<List<PmsDetailItem>>) {
    // Loading is shown on the section itself rather than on a swipe spinner. Only a success state
    // replaces the contents: the section is cleared and each PmsDetailItem becomes one
    // PmsDetailRowItem. An empty list therefore leaves the section with no items, and
    // isEmptyStateVisible() returns true.
    section.setLoading(uiModel.isLoading)
    if (uiModel is UiState.SuccessState) {
      val data = uiModel.data
      section.clear()
      val items = data.map {
        PmsDetailRowItem(it)
      }
      section.addAll(items)
    }
  }

  private fun setupRecyclerView() {
    val context = requireContext()
    section = ListSection { presenter.load() }
    groupAdapter = GroupAdapter()
    groupAdapter.add(section)
    mLayoutManager = LinearLayoutManager(context)
    with(binding.rv) {
      layoutManager = mLayoutManager
      adapter = groupAdapter
      // Disable item change animations
      (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
  }
}
