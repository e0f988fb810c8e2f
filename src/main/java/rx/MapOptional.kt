package rx

import io.reactivex.Observable

/** Maps each item with [mapper] and passes on only the non-null results. */
fun <T : Any, R : Any> Observable<T>.mapOptional(mapper: (T) -> R?): Observable<R> =
    concatMap { item -> mapper(item)?.let { Observable.just(it) } ?: Observable.empty() }
