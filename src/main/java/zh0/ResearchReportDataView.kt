/*
 * Lets a presenter push the loading, data or error state of research report sections into a
 * screen, and read report taps and filter choices from it as Rx streams.
 */
package zh0

import io.reactivex.rxjava3.core.Observable
import uistate.UiState
import yh0.ResearchReportUiEvent
import zz.ResearchReport

interface ResearchReportDataView {
    fun showSections(uiModel: UiState<out List<ResearchReport>>)
    fun hasData(): Boolean
    fun observeReportClicks(): Observable<ResearchReportUiEvent.ReportClick>
    fun observeFilterSubmissions(): Observable<ResearchReportUiEvent.FilterSubmission>
    fun observeFilterFiscalYear(): Observable<ResearchReportUiEvent.FiscalYearFilter>
    fun observeFilterResearchType(): Observable<ResearchReportUiEvent.ResearchTypeFilter>
}
