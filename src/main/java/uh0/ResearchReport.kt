package uh0

/** A research report on the company: its call ([recommendation]) and [targetPrice], its summary and where to read it. */
class ResearchReport(
    val id: String,
    val title: String,
    val date: String,
    val recommendation: String,
    val targetPrice: Double,
    val summary: String,
    val reportUrl: String
)
