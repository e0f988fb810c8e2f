package rx

import io.reactivex.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable

/** The same events as an RxJava 3 stream, for a page's RxJava 2 subjects. */
fun <T : Any> io.reactivex.Observable<T>.toV3(): Observable<T> =
    Observable.fromPublisher(toFlowable(BackpressureStrategy.BUFFER))
