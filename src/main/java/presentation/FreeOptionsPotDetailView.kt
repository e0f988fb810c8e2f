/*
 * The presenter subscribes to the event streams once in start and answers through the render and
 * show calls, which show what it derived from the kept pots.
 */
package presentation

import dashboard.FreeOptionsPotDetailEvent
import io.reactivex.Observable
import model.IndexSpinnerData
import model.PotCategoryListState
import orderconfirm.OrderConfirmData
import ordermodel.OrderPreviewData
import uistate.UiState

/** The free (or ready-made) option pots page as its presenter sees it. */
interface FreeOptionsPotDetailView {
    /**
     * Each emission reloads the pots, merged with pullToRefreshEvents.
     */
    fun refreshEvents(): Observable<Unit>

    fun onReady()

    fun getSelectedSpinnerData(): IndexSpinnerData

    /**
     * May be null. When it is present, each emission makes the presenter read
     * getSelectedSpinnerData for the value.
     */
    fun spinnerItemSelections(): Observable<Int>?

    fun spinnerEvents(): Observable<FreeOptionsPotDetailEvent.SpinnerSelected>

    /**
     * The event's id is matched against the categories' position ids.
     */
    fun chipSelectEvents(): Observable<FreeOptionsPotDetailEvent.CategorySelected>

    fun clearChipListener()

    fun renderSpinner(spinnerData: List<IndexSpinnerData>, selectedValue: String)

    /**
     * Carries the filtered list and the filter that was applied to it.
     */
    fun renderSectionState(uiModel: UiState<Pair<PotCategoryListState, String?>>)

    fun renderFilterState(uiModel: UiState<PotCategoryListState>, selectedFilter: String)

    fun filterEvents(): Observable<FreeOptionsPotDetailEvent.FilterChanged>

    fun orderEvents(): Observable<FreeOptionsPotDetailEvent.Validated>

    fun backEvents(): Observable<FreeOptionsPotDetailEvent.Validated>

    fun handleParentEvent(parentEvent: FreeOptionsPotDetailEvent)

    fun showActivateOptionsDialog()

    fun activateEvents(): Observable<FreeOptionsPotDetailEvent.ActivateClicked>

    fun variantEvents(): Observable<FreeOptionsPotDetailEvent.VariantSelected>

    fun handleChildEvent(parentEvent: FreeOptionsPotDetailEvent)

    fun isSectionBusy(): Boolean

    /**
     * Carries the lot count, the available funds paired with the preview data, and the confirm
     * data.
     */
    fun renderOrderPreview(uiModel: UiState<Triple<Int, Pair<Double, OrderPreviewData>, OrderConfirmData>>)

    fun pullToRefreshEvents(): Observable<FreeOptionsPotDetailEvent.Refresh>
}
