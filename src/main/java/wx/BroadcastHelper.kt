package wx

import cs0.Broadcaster
import dz.BroadcastRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import streaming.CommodityResponse

/**
 * One screen's live prices: the scrips it asked for last, sent through the [Broadcaster], and
 * the ticks for those scrips alone.
 */
class BroadcastHelper @Inject constructor(private val broadcaster: Broadcaster) {

    @Volatile
    private var requests: List<BroadcastRequest> = emptyList()

    /** Asks for [requestList] in place of the scrips asked for before. */
    fun sendRequests(requestList: List<BroadcastRequest>) {
        (requests - requestList.toSet()).forEach { broadcaster.cancelRequest(it) }
        requests = requestList
        broadcaster.sendRequests(requestList)
    }

    /** Sends the screen's requests again. */
    fun resubscribe() = broadcaster.sendRequests(requests)

    /** Cancels the screen's scrips on the feed but keeps them, so [resubscribe] asks for them again. */
    fun pause() = requests.forEach { broadcaster.cancelRequest(it) }

    fun unsubscribeAll() {
        requests.forEach { broadcaster.cancelRequest(it) }
        requests = emptyList()
    }

    /** The ticks of the requested scrips, gathered for [timeout] and delivered on the main thread as one list. */
    fun getDataWithTimeout(timeout: Long, unit: TimeUnit): Observable<List<CommodityResponse>> =
        broadcaster.responses()
            .filter { response -> requests.any { it.key == response.key } }
            .buffer(timeout, unit)
            .observeOn(AndroidSchedulers.mainThread())
}
