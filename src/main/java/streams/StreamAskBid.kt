package streams

import askbid.AskBidResponse
import cs0.Broadcaster
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/** The market depth updates that pass [filter], on the main thread. */
fun Broadcaster.streamAskBid(filter: (AskBidResponse) -> Boolean): Observable<AskBidResponse> =
    askBidResponses().filter(filter).observeOn(AndroidSchedulers.mainThread())
