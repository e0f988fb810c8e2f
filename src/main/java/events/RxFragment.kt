package events

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.Observable

/** A tab's lifecycle and the actions its host page hands it, as streams. */
object RxFragment {

    private const val ACTION = "action"

    /** [FragmentEvent.Resumed] each time [fragment] resumes, until its view goes. */
    fun events(fragment: Fragment): Observable<Any> = Observable.create { emitter ->
        val owner = fragment.viewLifecycleOwner
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) emitter.onNext(FragmentEvent.Resumed)
            if (event == Lifecycle.Event.ON_DESTROY) emitter.onComplete()
        }
        owner.lifecycle.addObserver(observer)
        emitter.setCancellable { owner.lifecycle.removeObserver(observer) }
    }

    /**
     * What the host hands [fragment] with `setFragmentResult(<the tab's class name>, bundle)`, the
     * action under "action"; the latest one also reaches a tab that subscribes later.
     */
    fun actions(fragment: Fragment): Observable<Any> = Observable.create { emitter ->
        val key = fragment.javaClass.name
        fragment.parentFragmentManager.setFragmentResultListener(key, fragment.viewLifecycleOwner) { _, bundle ->
            bundle.get(ACTION)?.let { emitter.onNext(it) }
        }
        emitter.setCancellable { fragment.parentFragmentManager.clearFragmentResultListener(key) }
    }
}
