package presenter

import io.reactivex.Observable
import la0.FilterResult
import la0.FilterUiModel
import la0.FundCapInput
import la0.FundTypeInput
import la0.RatingBarInput
import la0.SchemeTypeInput
import m80.FilterUiEvent
import uistate.UiState
import ux.FilterEvent

/** The older mutual-fund filter page as its presenter sees it. */
interface FilterSearchView {

    fun onPlaceholder()

    /** The page's options were all cleared. */
    fun resetEvents(): Observable<FilterUiEvent.ResetEvent>

    /** Unchecks every checked option. */
    fun clearSelections()

    /** The options checked now. */
    fun buildFilterResult(): FilterResult

    fun fundFilterEvents(): Observable<FilterEvent.FilterChanged>

    fun schemeFilterEvents(): Observable<FilterEvent.FilterChanged>

    fun fundCapFilterEvents(): Observable<FilterEvent.FilterChanged>

    fun ratingFilterEvents(): Observable<FilterEvent.FilterChanged>

    fun setSelectedSchemeTypes(inputs: List<SchemeTypeInput>?)

    fun setSelectedFundTypes(inputs: List<FundTypeInput>?)

    fun setSelectedFundCaps(inputs: List<FundCapInput>?)

    fun setSelectedRatingBars(inputs: List<RatingBarInput>?)

    fun setLoading(b: Boolean)

    fun applyClicks(): Observable<Unit>

    fun resetClicks(): Observable<Unit>

    /** Forgets the page's filters and tells [resetEvents]. */
    fun clearFilters()

    fun render(uiModel: UiState<FilterUiModel>)
}
