package gg0

import uh0.ResearchReport

/** What the user does with a research report. */
sealed class ResearchEvent {
    /** The report's row was tapped (opened or closed). */
    data class Click(val report: ResearchReport) : ResearchEvent()

    /** The user asked to read the whole report. */
    data class Open(val report: ResearchReport) : ResearchEvent()
}
