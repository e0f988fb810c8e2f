package yh0

/** What the research report page shows: its tabs and the one to open on. */
class ResearchReportPagerData(val tabs: List<ResearchReportTab>, val selection: ResearchReportSelection)
