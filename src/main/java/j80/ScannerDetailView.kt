package j80

import io.reactivex.Observable
import ka0.ThemeData
import ka0.ThemeScheme
import la0.SelectableOption
import n70.ScannerDetailUiEvent
import nw.ScannerItem
import uistate.UiState
import ux.FilterEvent

/** The theme scanner page as its presenter sees it. */
interface ScannerDetailView {

    fun filterClicks(): Observable<ScannerDetailUiEvent.FilterClicked>

    fun returnFilterChanges(): Observable<FilterEvent.FilterChanged>

    fun clearClicks(): Observable<Unit>

    /** The ordering options; the first selected one orders search results. */
    fun setFilters(filters: List<SelectableOption>?)

    fun getSearchQuery(): String

    fun scannerFilterToggles(): Observable<ScannerDetailUiEvent.ScannerFilterToggled>

    fun screenPauses(): Observable<ScannerDetailUiEvent.ScreenPaused>

    fun loadMoreClicks(): Observable<ScannerDetailUiEvent.LoadMore>

    fun focusSearch()

    fun searchFieldClicks(): Observable<Unit>

    fun categorySelections(): Observable<ScannerItem>

    fun clearSearch()

    fun isScannerFilter(): Boolean

    fun setScannerFilter(enabled: Boolean)

    /** The page of search results shown last (0 the first). */
    fun getPageNo(): Int

    fun searchTextChanges(): Observable<CharSequence>

    /** A tap on "view all"; the page number is one more when it comes. */
    fun viewAllClicks(): Observable<Unit>

    fun setFilterVisible(visible: Boolean)

    fun isEmptyState(): Boolean

    fun showSearchResults(uiModel: UiState<List<ThemeScheme>>, isAppend: Boolean)

    fun showScannerSchemes(uiModel: UiState<Triple<ThemeData, List<ScannerItem>, List<SelectableOption>>>)

    fun showTheme(uiModel: UiState<ThemeData>)
}
