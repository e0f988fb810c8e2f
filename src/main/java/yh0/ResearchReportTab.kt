package yh0

import com.calrirex.mobile.researchreport.researchreportpager.ResearchReportFilterTab

/** A tab of the research report page: its key (as deep links name it), its title and its filter tabs. */
class ResearchReportTab(val key: String, val title: String, val filters: List<ResearchReportFilterTab>)
