/*
 * Renders asset type choices as FilterView chips in the legItems flex container and relays their
 * changes to a presenter. The presenter is started once the view is bound. It pushes UiState
 * models into onUiModelChanged and reads filterEvents and sortFilterClicks. Every chip reports on
 * one private subject, while clicks and selection changes go through a subject usually borrowed
 * from the parent SortFilterWatchlistPager. Chip selections are cleared either by resetFilters or
 * when the presenter reports changed sectors.
 */
package com.calrirex.mobile.watchlist.filtersort.filter.assettype

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.sortfilter.FilterView
import com.calrirex.mobile.watchlist.R
import com.calrirex.mobile.watchlist.filtersort.SortFilterWatchlistPager
import databinding.AssetTypeBinding
import uievents.SortFilterUiEvent
import assettypefilter.AssetTypePresenter
import assettypefilter.AssetTypeView
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import javax.inject.Inject
import uistate.UiState
import analytics.AnalyticsEvents
import filterinput.AssetTypeInput
import ux.FilterEvent

class AssettypeFragment : MOSLCommonFragment(),
    AssetTypeView {

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------

    lateinit var binding: AssetTypeBinding
    /**
     * Assigned in onViewCreated; because it is lateinit, reading it earlier, for example through
     * sortFilterClicks, throws.
     */
    lateinit var sortFilterUiEvents: PublishSubject<SortFilterUiEvent>
    @Inject lateinit var presneter: AssetTypePresenter

    /**
     * Shared by every FilterView this fragment creates, so one subscription to filterEvents sees
     * changes from all chips.
     */
    private val filterEvent: PublishSubject<FilterEvent> = PublishSubject.create()

    override fun getLayoutId(): Int =
        R.layout.fragment_sector_asset_filter

    /**
     * Stays -1 until setPageIndex is called.
     */
    private var pageIndex: Int = -1

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound before the presenter starts, since presenter callbacks such as setLoadingVisible
        // and addFilterViews write through binding.
        binding = AssetTypeBinding.bind(view)

        // Without a SortFilterWatchlistPager parent this uses its own new subject instead of the
        // pager's uiEvents, so clicks and selection changes are not shared with a pager.
        sortFilterUiEvents =
            (parentFragment as? SortFilterWatchlistPager)?.uiEvents
                ?: PublishSubject.create()

        // Started only after binding and sortFilterUiEvents are assigned, so anything the
        // presenter reads during start finds them initialised.
        presneter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroy() {
        presneter.dispose()
        super.onDestroy()
    }

    // -------------------------------------------------------------------------
    // UI Rendering (State → UI)
    // -------------------------------------------------------------------------

    override fun onUiModelChanged(uiModel: UiState<List<AssetTypeInput>>) {

        // The loading flag is applied for every state, so an error or success model with loading
        // false also hides proofGroup.
        setLoadingVisible(uiModel.loading)

        if (uiModel is UiState.ErrorState<*>) {
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState<*>) {
            // SuccessState<*> carries no type argument, so the data is cast back to the list type
            // this view receives.
            @Suppress("UNCHECKED_CAST")
            addFilterViews(uiModel.data as List<AssetTypeInput>)
        }
    }

    override fun setLoadingVisible(loading: Boolean) {
        binding.proofGroup.visibility =
            if (loading) View.VISIBLE else View.GONE
    }

    // -------------------------------------------------------------------------
    // Filter View Creation
    // -------------------------------------------------------------------------

    fun addFilterViews(data: List<AssetTypeInput>) {
        // Each input becomes one chip added after the children legItems already holds; existing
        // children are not removed first.
        data.forEach { item ->
            val view =
                createFilterView(requireActivity(), item).apply {
                    // FlexboxLayout takes its own LayoutParams type, and WRAP_CONTENT in both
                    // directions lets each chip size to its content.
                    layoutParams =
                        FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }

            binding.legItems.addView(view)
        }
    }

    /**
     * Each chip gets the input it shows and the shared filterEvent subject it reports changes on.
     */
    fun createFilterView(
        context: Context,
        input: AssetTypeInput
    ): FilterView =
        FilterView(context, null, input, filterEvent)

    // -------------------------------------------------------------------------
    // Views / Events
    // -------------------------------------------------------------------------

    override fun filterEvents(): Observable<FilterEvent.FilterChanged> =
        filterEvent.ofType(FilterEvent.FilterChanged::class.java)

    /**
     * Only click events pass; SelectionChangedEvent values sent on the same subject by
     * onSelectionChanged are filtered out here.
     */
    override fun sortFilterClicks(): Observable<SortFilterUiEvent.SortFilterClickEvent> =
        sortFilterUiEvents.ofType(SortFilterUiEvent.SortFilterClickEvent::class.java)

    /**
     * Clears every chip whether selected or not, unlike onSectorsChanged, which touches only the
     * selected ones.
     */
    fun resetFilters() {
        getFilterViews().forEach { it.clearSelection() }
    }

    // Every flex item of the container is expected to be a FilterView.
    fun getFilterViews(): ArrayList<FilterView> =
        (0 until binding.legItems.flexItemCount)
            .map { binding.legItems.getFlexItemAt(it) }
            .mapTo(ArrayList()) { it as FilterView }

    // -------------------------------------------------------------------------
    // Presenter Callbacks
    // -------------------------------------------------------------------------

    override fun onSectorsChanged(sectors: List<AssetTypeInput>) {
        // The sectors argument is not read; any call clears whichever chips are currently
        // selected.
        getFilterViews().forEach {
            if (it.filterViewInput.isSelected()) {
                it.clearSelection()
            }
        }
    }

    override fun onSelectionChanged(selected: Boolean) {
        // Sent on the shared subject, so with a pager parent any subscriber to the pager's
        // uiEvents receives it.
        sortFilterUiEvents.onNext(
            SortFilterUiEvent.SelectionChangedEvent(selected)
        )
    }

    // -------------------------------------------------------------------------
    // Misc
    // -------------------------------------------------------------------------

    override fun getPageIndex(): Int = pageIndex

    fun setPageIndex(index: Int) {
        pageIndex = index
    }
}
