/*
 * What the research report presenter needs of its page: a renderer for the tab load state, and
 * streams of filter and bell taps.
 */
package yh0

import io.reactivex.rxjava3.core.Observable
import uistate.UiState

interface ResearchReportView {
    fun showUiState(uiModel: UiState<ResearchReportPagerData>)
    fun observeFilterClicks(): Observable<ResearchReportUiEvent.FilterClick>
    fun observeNotificationClicks(): Observable<ResearchReportUiEvent.NotificationClick>
}
