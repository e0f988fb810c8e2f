/*
 * Shows one selectable chip per sector input in a flex layout and connects the chips to the
 * presenter. The presenter is started once the view is bound and pushes UiState models into
 * renderUiModel, which toggles the progress group and, on success, appends a FilterView per input.
 * Chip clicks flow through the one shared filterEvent subject into filterEvents. Reset clicks and
 * loading changes go over sortFilterUiEvents, a subject borrowed from the parent SortFilterPager
 * when there is one. Clearing walks the flex items and deselects any that report themselves
 * selected.
 */
package com.calrirex.mobile.portfolio.sortfilter.category

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.sortfilter.FilterView
import com.calrirex.mobile.portfolio.R
import com.calrirex.mobile.portfolio.sortfilter.SortFilterPager
import analytics.AnalyticsEvents
import fd0.SectorFundamentalBinding
import ux.FilterEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import portfoliocategory.PortfolioCategoryPresenter
import portfoliocategory.PortfolioCategoryView
import sectors.SectorInput as SectorFilterInput
import oe0.SortFilterUiEvent
import uistate.UiState

class PortfolioCategoryFragment : MOSLCommonFragment(), PortfolioCategoryView {

    @Inject
    lateinit var presenter: PortfolioCategoryPresenter

    lateinit var binding: SectorFundamentalBinding
    /**
     * The single event stream given to every FilterView in createFilterView and read by
     * filterEvents, so clicks on any chip reach the presenter.
     */
    private var filterEvent: PublishSubject<FilterEvent> = PublishSubject.create()
    /**
     * Assigned in onViewCreated; resetClicks and onLoadingChanged both read it, so neither may run
     * before the view has been created.
     */
    lateinit var sortFilterUiEvents: PublishSubject<SortFilterUiEvent>
    override fun getLayoutId() = R.layout.fragment_sector_fundamental

    override fun onDestroy() {
        // The presenter is stopped before the base class tears down, matching the start call in
        // onViewCreated.
        presenter.stop()
        super.onDestroy()
    }

    override fun setProgressVisible(visible: Boolean) {
        binding.proofGroup.visibility =
            if (visible)
                View.VISIBLE
            else View.GONE
    }

    override fun resetClicks(): Observable<SortFilterUiEvent.Reset> {
        return sortFilterUiEvents.ofType(
            SortFilterUiEvent.Reset::class.java
        )
    }

    override fun filterEvents(): Observable<FilterEvent.FilterChanged> {
        return filterEvent.ofType(FilterEvent.FilterChanged::class.java)

    }

    override fun renderUiModel(uiModel: UiState<List<SectorFilterInput>>) {

        // Progress follows isLoading for every state; only success and error states do anything
        // more, and any other state leaves the existing chips as they are.
        val isLoading = uiModel.isLoading
        setProgressVisible(isLoading)
        when (uiModel) {

            is UiState.SuccessState -> addSectorFilters(uiModel.data)
            is UiState.ErrorState -> showError(uiModel.error)
            else -> {}
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = SectorFundamentalBinding.bind(view)
        // Falls back to a private subject when the parent is not a SortFilterPager, so reset
        // clicks and loading events then reach no other screen.
        sortFilterUiEvents =
            (parentFragment as? SortFilterPager)?.sortFilterUiEvents ?: PublishSubject.create()
        // Started only after binding and sortFilterUiEvents are set, so view methods called back
        // from the presenter find both initialised.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    fun addSectorFilters(list: List<SectorFilterInput>) {

        // Chips are appended after any already in legItems; nothing is removed first.
        list.forEach {
            val filterView = createFilterView(requireActivity(), it)
            filterView.layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.legItems.addView(filterView)
        }
    }

    fun createFilterView(
        context: Context,
        assetTypeInput: SectorFilterInput
    ): FilterView {
        return FilterView(
            context = context,
            attrs = null,
            filterViewInput = assetTypeInput,
            filterViewEvent = filterEvent
        )
    }


    // Every flex item of the container is expected to be a FilterView
    private fun getFilterViews(): ArrayList<FilterView> {
        val flexbox = binding.legItems
        val array = ArrayList<View>()
        for (i in 0 until flexbox.flexItemCount) {
            array.add(flexbox.getFlexItemAt(i))
        }
        val filterViews = ArrayList<FilterView>()

        array.forEach {
            filterViews.add(it as FilterView)
        }

        return filterViews
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        sortFilterUiEvents.onNext(SortFilterUiEvent.LoadingChanged(isLoading))
    }

    override fun onSectorsChanged(sectors: List<SectorFilterInput>) {
        // Deselects every chip whose input currently reports itself as selected, leaving
        // unselected chips untouched.
        getFilterViews().forEach {
            if (it.filterViewInput.isSelected()) {
                it.clearSelection()
            }
        }
    }

    fun clearFilters() {
        getFilterViews()
            .forEach {
                if (it.filterViewInput.isSelected()) {
                    it.clearSelection()
                }
            }
    }
}
