package yh0

/** The tab, and the filter tab inside it, that the page was asked to open on (empty for the first). */
class ResearchReportSelection(val tabKey: String, val filterKey: String)
