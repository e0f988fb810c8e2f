package n40

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart.ChartView.ChartUiData

/** What the P&L chart tab's presenter hears from its tab. */
sealed class LifecycleEvent {

    /** The tab is on screen again: it shows its latest curve. */
    object Resumed : LifecycleEvent()

    /** The overview handed the tab its P&L curve at expiry; null when there is none. */
    data class CurveReceived(val points: List<ChartUiData>?) : LifecycleEvent()
}
