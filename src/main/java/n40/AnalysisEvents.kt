package n40

import androidx.fragment.app.Fragment
import events.RxFragment
import io.reactivex.Observable

/**
 * The analysis tab's events: its [events.FragmentEvent]s and the [AnalysisEvent] its host hands it
 * (`setFragmentResult(<the tab's class name>, bundleOf("action" to event))`).
 */
fun Fragment.analysisEvents(): Observable<Any> = Observable.merge(RxFragment.events(this), RxFragment.actions(this))
