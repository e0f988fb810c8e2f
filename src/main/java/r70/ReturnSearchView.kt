/*
 * Lists the calls ReturnSearchPresenter makes on the search screen: streams of selections, clear
 * clicks, submitted searches and query text, and the methods that show past calculations or search
 * results.
 */
package r70

import io.reactivex.Observable
import o70.UiEvent
import pw.MutualFundSearchItem
import ra0.ReturnSearchItem
import uistate.UiState

/** The returns calculator's scheme search as its presenter sees it. */
interface ReturnSearchView {

    fun getSelectEvents(): Observable<UiEvent.Select>

    fun getClearClicks(): Observable<Unit>

    fun getSearchEvents(): Observable<UiEvent.Search>

    fun getQueryChanges(): Observable<CharSequence>

    fun hasPendingItems(): Boolean

    fun getQuery(): String

    fun clearSearch()

    fun showRecentSearches(recentSearchUIModel: UiState<List<ReturnSearchItem>>)

    fun showSearchResults(searchResultUIModel: UiState<List<MutualFundSearchItem>>)
}
