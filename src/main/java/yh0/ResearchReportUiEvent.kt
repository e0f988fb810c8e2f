package yh0

import zz.ResearchReportSummary

/** What the user did on the research report pages. */
sealed class ResearchReportUiEvent {
    object FilterClick : ResearchReportUiEvent()
    object NotificationClick : ResearchReportUiEvent()
    /** Asked to read a report. */
    class ReportClick(val report: ResearchReportSummary) : ResearchReportUiEvent()
    /** Chose a fiscal year to narrow the list to; it applies once submitted. */
    class FiscalYearFilter(val fiscalYear: String) : ResearchReportUiEvent()
    /** Chose a kind of research to narrow the list to; it applies once submitted. */
    class ResearchTypeFilter(val researchType: String) : ResearchReportUiEvent()
    /** Applied the chosen filters. */
    object FilterSubmission : ResearchReportUiEvent()
}
