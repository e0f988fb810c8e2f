package n40

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis.AnalysisView.AnalysisUiData

/** The overview's analysis figures as the analysis tab is handed them; null when there are none. */
data class AnalysisEvent(val data: AnalysisUiData?)
