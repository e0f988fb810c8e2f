package n40

import androidx.fragment.app.Fragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart.ChartView.ChartUiData
import events.FragmentEvent
import events.RxFragment
import io.reactivex.Observable

/**
 * The P&L chart tab's [LifecycleEvent]s: each resume, and the overview's curve: the one it opened
 * the tab with (its arguments), then each [ChartDataEvent].
 */
fun Fragment.chartEvents(): Observable<Any> = Observable.merge(
    RxFragment.events(this).ofType(FragmentEvent.Resumed::class.java).map { LifecycleEvent.Resumed },
    eventStream.ofType(ChartDataEvent::class.java).map { LifecycleEvent.CurveReceived(it.points) }
        .startWith(LifecycleEvent.CurveReceived(requireArguments().get("argsChart") as List<ChartUiData>?))
)
