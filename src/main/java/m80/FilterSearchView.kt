/*
 * FilterPresenter drives this view in a fixed pattern. For each load state it calls setLoading,
 * then render. It maps reset clicks to onResetClicked and reset events to clearCheckedFilters. On
 * apply clicks it reads getSelectedFilters and then calls dismiss.
 */
package m80

import io.reactivex.Observable
import la0.FilterResult
import la0.FilterUiModel
import la0.FundCapInput
import la0.FundTypeInput
import la0.RatingBarInput
import la0.SchemeTypeInput
import uistate.UiState
import ux.FilterEvent

/** The mutual-fund filter sheet as its presenter sees it. */
interface FilterSearchView {
    fun onResetClicked()
    fun onCancelClicked()
    fun getSelectedFilters(): FilterResult
    fun clearCheckedFilters()
    /**
     * Each emitted reset event makes the presenter clear every checked option.
     */
    fun observeUiEvents(): Observable<FilterUiEvent.ResetEvent>
    fun observeApplyClicks(): Observable<Unit>
    fun observeSchemeFilterChanges(): Observable<FilterEvent.FilterChanged>
    fun observeFundFilterChanges(): Observable<FilterEvent.FilterChanged>
    fun observeFundCapFilterChanges(): Observable<FilterEvent.FilterChanged>
    fun observeRatingFilterChanges(): Observable<FilterEvent.FilterChanged>
    fun observeResetClicks(): Observable<Unit>
    fun render(uiModel: UiState<FilterUiModel>)
    fun setLoading(isLoading: Boolean)
    fun showSchemeTypes(schemeTypes: List<SchemeTypeInput>?)
    fun showFundTypes(fundTypes: List<FundTypeInput>?)
    fun showFundCaps(fundCaps: List<FundCapInput>?)
    fun showRatings(ratings: List<RatingBarInput>?)

    /** Closes the sheet. */
    fun dismiss()
}
