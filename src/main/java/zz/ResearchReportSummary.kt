package zz

/** A research report as a search lists it: its title, the company it covers, when it came out, what it says and where it can be read. */
open class ResearchReportSummary(
    val id: String,
    val title: String,
    val company: String,
    val date: String,
    val summary: String,
    val link: String
)
