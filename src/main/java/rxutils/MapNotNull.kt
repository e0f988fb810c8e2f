package rxutils

import io.reactivex.rxjava3.core.Observable
import java.util.Optional

/** Maps each item and passes on only the non-null results. */
fun <T : Any, R : Any> Observable<T>.mapNotNull(mapper: (T) -> R?): Observable<R> =
    map { Optional.ofNullable(mapper(it)) }.filter { it.isPresent }.map { it.get() }
