package n40

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart.ChartView

/** The overview worked out the P&L curve at expiry; null when there is none. */
data class ChartDataEvent(val points: List<ChartView.ChartUiData>?)
