package n40

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksView

/** The overview worked out the strategy's net greeks; null when there are none. */
data class GreeksDataEvent(val greeks: List<GreeksView.GreekUiData>?)
