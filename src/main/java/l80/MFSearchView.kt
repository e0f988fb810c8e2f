/*
 * Declares the contract between the mutual-fund search page and its presenter. The page exposes
 * its clicks, typed text and filter actions as Observable streams for the presenter to subscribe
 * to. The presenter answers through the plain methods, pushing filter options, fund lists wrapped
 * in UiState, suggestions and sheet or list visibility back to the page.
 */
package l80

import io.reactivex.Observable
import la0.FilterUiModel
import la0.FundListItem
import la0.SelectableOption
import m80.FilterUiEvent
import n70.InvestmentUiEvent
import scheme.Scheme
import uistate.UiState
import ux.FilterEvent

/** The mutual-fund search page as its presenter sees it. */
interface MFSearchView {
    fun onFiltersLoaded(uiModel: UiState<FilterUiModel>)
    fun onSchemeSelected(scheme: Scheme)
    /**
     * Despite its name, this stream carries SchemeSelected events; typed or tapped searches arrive
     * through observeSearchQueries instead.
     */
    fun observeSearchRequests(): Observable<SearchUiEvent.SchemeSelected>
    fun observeFilterEvents(): Observable<FilterUiEvent.ResetEvent>
    /**
     * Carries ApplyFilters events, while resets arrive separately through observeFilterEvents.
     */
    fun observeUiEvents(): Observable<FilterUiEvent.ApplyFilters>
    fun observeReturnFilterEvents(): Observable<FilterEvent.FilterChanged>
    fun setFilterSheetOpen(z: Boolean)
    fun clearFilterSelections()
    fun setFocusListVisible(z: Boolean)
    fun onFilterSelectionChanged(z: Boolean)
    fun filterIconClicks(): Observable<Unit>
    fun searchFieldClicks(): Observable<Unit>
    fun observeSearchQueries(): Observable<SearchUiEvent.SearchQuery>
    fun observeSearchCleared(): Observable<SearchUiEvent.SearchCleared>
    fun clearActionClicks(): Observable<Unit>
    fun searchTextChanges(): Observable<CharSequence>
    fun showSearchSuggestions(data: MutableList<String>)
    fun filterByType(filterType: String)
    /**
     * Read on demand rather than streamed, so the caller gets whatever text the field holds at
     * that moment.
     */
    fun getSearchText(): String
    fun clearFilterByName(filter: String)
    fun filterTopFundsByCategory(uiModel: UiState<List<FundListItem>>, filterCount: Int)
    fun resetSearch()
    fun isLoading(): Boolean
    fun observeInvestmentClicks(): Observable<InvestmentUiEvent.InvestmentClicked>
    fun applyFilterSelection(list: MutableList<SelectableOption>?)
    fun filterSearchResults(uiModel: UiState<List<FundListItem>>)
}
