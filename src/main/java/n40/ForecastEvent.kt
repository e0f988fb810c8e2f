package n40

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.ScenarioAnalysisView

/** What the scenario page is to show: the indicative P&L and the scenario slots' P&Ls. */
data class ForecastEvent(val data: ScenarioAnalysisView.ScenarioOverViewUiData?)
