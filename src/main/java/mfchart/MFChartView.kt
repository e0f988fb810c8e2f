package mfchart

import analytics.AnalyticsEvents
import com.calrirex.mobile.mutualfunddomain.quote.MFChartPoint
import com.calrirex.mobile.mutualfunddomain.quote.MFChartTenure
import io.reactivex.Observable
import uistate.UiState

/** The scheme's NAV chart as its presenter sees it: the spans it offers, the chart of the span picked, and its close. */
interface MFChartView {

    fun renderTenures(uiModel: UiState<List<MFChartTenure>>)

    fun tenureSelections(): Observable<MFChartTenure>

    fun renderChart(uiModel: UiState<List<MFChartPoint>>, schemeName: String)

    fun closeScreen()

    /** Taps on the title, which closes the chart. */
    fun titleClicks(): Observable<Unit>

    val screenEvents: Observable<AnalyticsEvents>
}
