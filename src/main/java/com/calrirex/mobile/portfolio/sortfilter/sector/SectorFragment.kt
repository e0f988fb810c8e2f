/*
 * Lists sectors as FilterView chips inside a flexbox and connects them to the sort/filter screen.
 * Every chip is built with the same filterEvent subject, so observeFilterEvents sees each chip's
 * FilterChanged. The SortFilterUiEvent subject comes from a SortFilterPager parent when there is
 * one. The presenter is bound in onViewCreated and unbound in onDestroyView, and it calls render,
 * onSectorsChanged and onAllSelectedChanged.
 */
package com.calrirex.mobile.portfolio.sortfilter.sector

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.flexbox.FlexboxLayout
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.sortfilter.FilterView
import com.calrirex.mobile.portfolio.R
import com.calrirex.mobile.portfolio.sortfilter.SortFilterPager
import fd0.SectorFundamentalBinding
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import uistate.UiState
import oe0.SortFilterUiEvent
import se0.SectorPresenter
import se0.SectorView
import analytics.AnalyticsEvents
import sectors.SectorInput
import ux.FilterEvent

class SectorFragment : MOSLCommonFragment(), SectorView {
    @Inject
    lateinit var presenter: SectorPresenter

    lateinit var binding: SectorFundamentalBinding
    lateinit var sortFilterUiEvents: PublishSubject<SortFilterUiEvent>
    /**
     * Created with the fragment rather than in onViewCreated, so it exists before any chip is
     * built and is shared by all of them.
     */
    val filterEvent: PublishSubject<FilterEvent> = PublishSubject.create()

    override fun getLayoutId(): Int = R.layout.fragment_sector_fundamental

    override fun observeFilterEvents(): Observable<FilterEvent.FilterChanged> =
        filterEvent.ofType(FilterEvent.FilterChanged::class.java)

    override fun observeSortFilterEvents(): Observable<SortFilterUiEvent.Apply> =
        sortFilterUiEvents.ofType(SortFilterUiEvent.Apply::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = SectorFundamentalBinding.bind(view)

        // observeSortFilterEvents reads this lateinit field, so it is assigned before
        // presenter.bind().
        sortFilterUiEvents =
            (parentFragment as? SortFilterPager)?.sortFilterUiEvents
                ?: PublishSubject.create()
        presenter.bind()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        presenter.unbind()
        super.onDestroyView()
    }

    override fun render(uiModel: UiState<out List<SectorInput>>) {
        // The empty state shows only for a successful, empty list. Loading, error and non-empty
        // results all hide it.
        setEmptyStateVisible(uiModel is UiState.SuccessState && uiModel.data.isEmpty())
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // Views are appended to legItems, one per SectorInput, in list order.
            addSectorViews(uiModel.data)
        }
    }

    override fun onSectorsChanged(sectors: List<SectorInput>) {
        // The sectors argument is not used; every currently selected chip is deselected.
        clearFilterViews()
    }

    override fun onAllSelectedChanged(allSelected: Boolean) {
        // Forwards the flag to the shared SortFilterUiEvent subject, where a SortFilterPager
        // parent can observe it.
        sortFilterUiEvents.onNext(SortFilterUiEvent.AllSelectedChanged(allSelected))
    }

    fun clearFilterViews() {
        getFilterViews().forEach { filterView ->
            if (filterView.filterViewInput.isSelected()) {
                filterView.clearSelection()
            }
        }
    }

    fun addSectorViews(list: List<SectorInput>) {
        list.forEach {
            val filterView = createFilterView(requireActivity(), it)
            filterView.layoutParams = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
            )
            binding.legItems.addView(filterView)
        }
    }

    fun createFilterView(context: Context, sectorInput: SectorInput):
        FilterView = FilterView(context, null, sectorInput, filterEvent)

    /**
     * Every flex item is cast to FilterView, so legItems is expected to hold only the views added
     * by addSectorViews.
     */
    fun getFilterViews(): ArrayList<FilterView> =
        (0 until binding.legItems.flexItemCount)
            .mapTo(ArrayList<FilterView>()) { binding.legItems.getFlexItemAt(it) as FilterView }

    override fun setEmptyStateVisible(isEmptyState: Boolean) {
        binding.proofGroup.visibility = if (isEmptyState) View.VISIBLE else View.GONE
    }
}
