package rxutils

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable

/** Maps each item and lets through only the results that are not null. */
fun <T : Any, R : Any> Observable<T>.mapNotNull(mapper: (T) -> R?): Observable<R> =
    concatMapMaybe { item -> mapper(item)?.let { Maybe.just(it) } ?: Maybe.empty() }
