package yh0

import zz.ResearchReportSummary

/** What the user did on the research report search. */
sealed class SearchUiEvent {
    object RetryClick : SearchUiEvent()
    object BackClick : SearchUiEvent()
    /** Tapped the list's end: the next page of results, if the server has one. */
    object SectionClick : SearchUiEvent()
    class LinkClick(val report: ResearchReportSummary) : SearchUiEvent()
}
