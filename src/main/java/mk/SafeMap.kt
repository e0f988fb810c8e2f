package mk

import io.reactivex.Observable

/** Maps each item; an item whose mapping throws is dropped instead of ending the stream. */
fun <T, R : Any> Observable<T>.safeMap(mapper: (T) -> R): Observable<R> =
    concatMap { item ->
        try {
            Observable.just(mapper(item))
        } catch (e: Exception) {
            logging.Logger.info("Dropped %s: %s", item, e)
            Observable.empty()
        }
    }
