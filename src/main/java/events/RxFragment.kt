package events

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.Observable

/** A tab's lifecycle as a stream. */
object RxFragment {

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
}
