package n40

import androidx.fragment.app.Fragment
import events.RxFragment
import io.reactivex.Observable

/**
 * The analysis tab's events: its [events.FragmentEvent]s, and the overview's figures as
 * [AnalysisEvent]s: those it opened the tab with (its arguments), then each [AnalysisDataEvent].
 */
fun Fragment.analysisEvents(): Observable<Any> = Observable.merge(
    RxFragment.events(this),
    eventStream.ofType(AnalysisDataEvent::class.java).map { AnalysisEvent(it.data) }
        .startWith(AnalysisEvent(requireArguments().getParcelable("argsAnalysisData")))
)
