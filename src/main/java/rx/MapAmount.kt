package rx

import io.reactivex.Observable

/** The amount that each text typed stands for, as [parse] reads it. */
fun <T : Any> Observable<T>.mapAmount(parse: (T) -> Float): Observable<Float> = map(parse)
