package n40

import androidx.fragment.app.Fragment
import events.FragmentEvent
import events.PayOffActionEvent
import events.RxFragment
import io.reactivex.Observable

/**
 * The P&L chart tab's [LifecycleEvent]s: each resume, and the legs its host hands it. The chart
 * draws the same expiry P&L as the pay-off table, so the host hands it the same [PayOffActionEvent]
 * (`setFragmentResult(<the tab's class name>, bundleOf("action" to event))`).
 */
fun Fragment.chartEvents(): Observable<Any> = Observable.merge(
    RxFragment.events(this).ofType(FragmentEvent.Resumed::class.java).map { LifecycleEvent.Resumed },
    RxFragment.actions(this).ofType(PayOffActionEvent::class.java).map { LifecycleEvent.LegsReceived(it.legs) }
)
