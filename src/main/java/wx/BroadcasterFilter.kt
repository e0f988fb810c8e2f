package wx

import cs0.Broadcaster
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import streaming.CommodityResponse

/** The ticks that [predicate] accepts. */
fun Broadcaster.filter(predicate: Predicate<CommodityResponse>): Observable<CommodityResponse> =
    responses().filter(predicate)
