package ps

import analytics.AnalyticsEvents
import bankmodel.CityInfo
import bankmodel.IfscSearchData
import bankmodel.UiEvent
import io.reactivex.Observable
import uistate.UiState

/** The IFSC search sheet as its presenter drives it. */
interface IfscSearchView {
    fun findClicks(): Observable<Unit>
    fun closeClicks(): Observable<Unit>
    fun getUiEvents(): Observable<AnalyticsEvents>

    /** A found branch's row was tapped. */
    fun searchResults(): Observable<UiEvent.SearchResults>

    /** The city typed or picked. */
    fun getBankText(): String

    /** The bank or branch name typed. */
    fun getSearchText(): String
    fun onCitiesLoaded(uiModel: UiState<List<CityInfo>>)
    fun onBankNamesLoaded(uiModel: UiState<List<IfscSearchData>>)
    fun shouldFillScreen(): Boolean
    fun onBankSelected(dat: IfscSearchData)
    fun dismissSheet()
}
