/*
 * Declares the report search screen's contract: the query, paging checks and click streams the
 * presenter reads, and the UiState-wrapped report list it pushes back.
 */
package ai0

import io.reactivex.Observable
import uistate.UiState
import yh0.SearchUiEvent
import zz.ResearchReportSummary

interface ResearchReportSearchView {
    val searchQuery: String
    fun canLoadMore(): Boolean
    fun loadMore()
    fun observeRetryClicks(): Observable<SearchUiEvent.RetryClick>
    fun observeBackClicks(): Observable<SearchUiEvent.BackClick>
    fun observeSectionClicks(): Observable<SearchUiEvent.SectionClick>
    fun observeLinkClicks(): Observable<SearchUiEvent.LinkClick>
    fun observeQueryChanges(): Observable<CharSequence>
    fun showSections(uiModel: UiState<out List<ResearchReportSummary>>)
}
