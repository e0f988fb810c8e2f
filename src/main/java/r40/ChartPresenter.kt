package r40

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart.ChartView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart.ChartView.ChartUiData
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import n40.LifecycleEvent

/**
 * Draws the overview's profit or loss at expiry against the settlement price as the tab is handed
 * it, and draws it again each time the tab comes back on screen.
 */
class ChartPresenter @Inject constructor(private val view: ChartView) {

    private val disposables = CompositeDisposable()
    private var curve: List<ChartUiData>? = null

    fun attach() {
        disposables.add(view.lifecycleEvents().subscribe { event ->
            when (event) {
                is LifecycleEvent.CurveReceived -> show(event.points)
                LifecycleEvent.Resumed -> curve?.let(::show)
            }
        })
    }

    private fun show(points: List<ChartUiData>?) {
        curve = points
        if (view.isVisibleAndResumed()) view.showChartData(points)
    }

    fun detach() = disposables.clear()
}
