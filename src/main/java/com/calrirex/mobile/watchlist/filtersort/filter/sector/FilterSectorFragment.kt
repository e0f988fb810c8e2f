/*
 * Shows sector choices as wrapping chips and reports their changes. On a success state each
 * SectorInput becomes a FilterView in the FlexboxLayout, and all chips publish into one
 * filterEvent subject, from which getFilterEvents passes only FilterChanged events. Click and
 * enabled-state events use sortFilterUiEvents. That field and binding are lateinit and are
 * assigned in onViewCreated.
 */
package com.calrirex.mobile.watchlist.filtersort.filter.sector

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.google.android.flexbox.FlexboxLayout
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.sortfilter.FilterView
import com.calrirex.mobile.watchlist.R
import com.calrirex.mobile.watchlist.filtersort.SortFilterWatchlistPager
import databinding.AssetTypeBinding
import uievents.SortFilterUiEvent
import sectorfilter.FilterSectorPresenter
import sectorfilter.FilterSectorView
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import analytics.AnalyticsEvents
import sectors.SectorInput
import ux.FilterEvent
import uistate.UiState

class FilterSectorFragment : MOSLCommonFragment(),
  FilterSectorView {

  @Inject lateinit var presenter: FilterSectorPresenter
  lateinit var binding: AssetTypeBinding
  lateinit var sortFilterUiEvents: PublishSubject<SortFilterUiEvent>

  override fun getLayoutId() = R.layout.fragment_sector_asset_filter
  /**
   * Shared by every FilterView from createFilterView, so one subscription in getFilterEvents
   * covers all sectors.
   */
  private var filterEvent: PublishSubject<FilterEvent> = PublishSubject.create()
  /**
   * Stays -1 until setPosition is called.
   */
  private var position = -1

  fun createFilterView(
    context: Context,
    sectorInput: SectorInput
  ): FilterView {
    return FilterView(
      context,
      null,
      sectorInput,
      filterEvent
    )
  }

  /**
   * Reads the chips back in layout order and casts every flex item to FilterView, so the layout
   * must hold only views added by addSectorViews.
   */
  fun getFilterViews() = (0 until binding.legItems.flexItemCount)
    .map { binding.legItems.getFlexItemAt(it) }
    .mapTo(ArrayList()) { it as FilterView }

  override fun getFilterEvents() =
    filterEvent.ofType(FilterEvent.FilterChanged::class.java)

  override fun getClickEvents() =
    sortFilterUiEvents.ofType(SortFilterUiEvent.SortFilterClickEvent::class.java)

  /**
   * Appends one wrap-content chip per sector, in list order.
   */
  fun addSectorViews(sectors: List<SectorInput>) {
    sectors.forEach {
      binding.legItems.addView(
        createFilterView(
          context = requireActivity(),
          sectorInput = it
        ).apply {
          layoutParams =
            FlexboxLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        }
      )
    }
  }

  /**
   * Clears only chips whose input is selected; clearFilters clears every chip.
   */
  override fun resetFilters(sectors: List<SectorInput>) {
    getFilterViews()
      .filter { it.filterViewInput.isSelected() }
      .forEach { it.clearSelection() }
  }

  fun clearFilters() {
    getFilterViews()
      .forEach { it.clearSelection() }
  }

  override fun showUiModel(uiModel: UiState<List<SectorInput>>) {
    setContentVisible(uiModel.loading)
    if (uiModel is UiState.ErrorState) {
      showError(uiModel.error)
    }
    if (uiModel is UiState.SuccessState) {
      addSectorViews(uiModel.data)
    }
  }

  override fun setEnabledState(enabled: Boolean) {
    sortFilterUiEvents.onNext(SortFilterUiEvent.SectorSelectionEvent(enabled))
  }

  fun setPosition(position: Int) {
    this.position = position
  }

  override fun getPosition(): Int {
    return position
  }

  override fun onDestroy() {
    presenter.onDestroy()
    super.onDestroy()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    binding = AssetTypeBinding.bind(view)
    // Without a SortFilterWatchlistPager parent, a standalone subject keeps the lateinit set, and
    // events sent on it reach only getClickEvents subscribers.
    sortFilterUiEvents = (parentFragment as? SortFilterWatchlistPager)
      ?.uiEvents ?: PublishSubject.create()
    // Runs after binding and sortFilterUiEvents are assigned, since view callbacks read both.
    presenter.onViewCreated()
    analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
  }

  override fun setContentVisible(visible: Boolean) {
    binding.proofGroup.visibility =
    if (visible) View.VISIBLE else View.GONE
  }
}
