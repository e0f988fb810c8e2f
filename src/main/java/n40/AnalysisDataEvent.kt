package n40

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis.AnalysisView

/** The overview worked out the strategy's analysis figures; null when there are none. */
data class AnalysisDataEvent(val data: AnalysisView.AnalysisUiData?)
