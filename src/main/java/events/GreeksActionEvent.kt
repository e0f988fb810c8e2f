package events

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksView.GreekUiData

/** The overview's net greeks as the greeks tab is handed them; null when there are none. */
data class GreeksActionEvent(val rows: List<GreekUiData>?)
