package zz

/** A research report of a tab's list: a [ResearchReportSummary] with its kind of research and fiscal year. */
class ResearchReport(
    id: String, title: String, company: String, date: String, summary: String, link: String,
    val researchType: String,
    val fiscalYear: String
) : ResearchReportSummary(id, title, company, date, summary, link)
