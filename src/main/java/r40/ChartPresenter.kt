package r40

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart.ChartView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart.ChartView.ChartUiData
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import n40.LifecycleEvent
import payofftable.PayOffTablePresenter

/**
 * Draws the strategy's profit or loss at expiry against the settlement price, from the legs the
 * scenario page hands the tab, and draws it again each time the tab comes back on screen.
 */
class ChartPresenter @Inject constructor(private val view: ChartView) {

    private val disposables = CompositeDisposable()
    private var curve: List<ChartUiData>? = null

    fun attach() {
        disposables.add(view.lifecycleEvents().subscribe { event ->
            when (event) {
                is LifecycleEvent.LegsReceived -> show(curveOf(event))
                LifecycleEvent.Resumed -> curve?.let(::show)
            }
        })
    }

    /** The same points as the pay-off table: null (the tab's error) when there are no legs. */
    private fun curveOf(event: LifecycleEvent.LegsReceived) =
        PayOffTablePresenter.payOff(event.legs)?.map { ChartUiData(it.price, it.isProfit, it.pnlValue) }

    private fun show(points: List<ChartUiData>?) {
        curve = points
        if (view.isVisibleAndResumed()) view.showChartData(points)
    }

    fun detach() = disposables.clear()
}
