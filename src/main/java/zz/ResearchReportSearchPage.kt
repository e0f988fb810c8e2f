package zz

/** One page of a research report search, and whether the server has more after it. */
class ResearchReportSearchPage(val items: List<ResearchReportSummary>, val hasMore: Boolean)
