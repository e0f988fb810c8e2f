/*
 * Four event streams plus analyticsEvents feed the presenter. hasData and getSelectedStatus are
 * read when a fetch result or request happens, and the four render methods take UiState results.
 */
package mandates

import analytics.AnalyticsEvents
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import mandatedata.Mandate
import mandatedata.MandateBookData
import mfreports.ReportsEvent
import uistate.UiState

/** The mandate book as its [MandateBookPresenter] sees it. */
interface MandateBookView {
    /** The page's events; [AnalyticsEvents.RefreshMandates] asks for the book again. */
    val analyticsEvents: PublishSubject<AnalyticsEvents>
    fun getRefreshEvents(): Observable<Unit>
    fun getStatusSelections(): Observable<Int>
    fun getCreateMandateClicks(): Observable<Unit>
    fun getMandateEvents(): Observable<ReportsEvent.MandateEvent>
    fun hasData(): Boolean
    /**
     * Read each time a refresh or selection fetch starts, so it must reflect the current pick. It
     * may be null.
     */
    fun getSelectedStatus(): String?
    fun renderStatus(uiModel: UiState<MandateBookData>)
    /**
     * Used instead of renderStatus for reloads once hasData is true.
     */
    fun renderStatusRefresh(uiModel: UiState<MandateBookData>)
    fun renderMandates(uiModel: UiState<List<Mandate>>)
    fun renderState(uiModel: UiState<String>)
}
