package cs0

import com.calrirex.trading.core.socket.JsonLineSocket
import com.calrirex.trading.core.socket.SocketState
import com.google.gson.Gson
import com.google.gson.JsonObject
import dz.BroadcastRequest
import askbid.AskBidResponse
import dz.QuoteKey
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import settings.StreamSettings
import streaming.CommodityResponse
import stream.StreamSubscription
import java.util.WeakHashMap

/**
 * The live price feed: the scrips the app's screens have asked prices for, subscribed over the
 * price socket, and every tick it receives. It connects at the first request and disconnects once
 * nothing is requested; after a drop it connects again and subscribes every requested scrip again.
 */
@Singleton
class Broadcaster @Inject constructor(settings: StreamSettings) {

    private class Subscription(val op: String, val keys: Collection<QuoteKey>)

    private val gson = Gson()
    private val requested = linkedSetOf<QuoteKey>()
    private val responses = PublishSubject.create<CommodityResponse>().toSerialized()
    private val depthRequested = linkedSetOf<QuoteKey>()
    private val askBids = PublishSubject.create<AskBidResponse>().toSerialized()
    private val lastStreams = java.util.concurrent.ConcurrentHashMap<QuoteKey, CommodityResponse>()
    private val socket = JsonLineSocket(
        settings::broadcastAddress,
        { settings.reconnectMillis },
        { it.send(Subscription("subscribe", synchronized(requested) { requested.toList() }))
            it.send(Subscription("depth", synchronized(depthRequested) { depthRequested.toList() })) },
        ::onMessage
    )

    fun connectionState(): Observable<SocketState> = socket.states()

    /** Every tick, for all the scrips requested. */
    fun responses(): Observable<CommodityResponse> = responses

    /** The last tick received for [key], if any. */
    fun lastStream(key: QuoteKey): CommodityResponse? = lastStreams[key]

    fun sendRequest(request: BroadcastRequest) = sendRequests(listOf(request))

    /** Subscribes the requests' scrips; sending one already subscribed again is harmless. */
    fun sendRequests(requests: List<BroadcastRequest>) {
        if (requests.isEmpty()) return
        val keys = requests.map { it.key }
        synchronized(requested) { requested += keys }
        socket.send(Subscription("subscribe", keys))
        socket.connect()
    }

    fun subscribeRequest(request: BroadcastRequest): QuoteKey {
        sendRequest(request)
        return request.key
    }

    fun cancelRequest(request: BroadcastRequest) {
        val nothingLeft = synchronized(requested) {
            requested -= request.key
            requested.isEmpty() && synchronized(depthRequested) { depthRequested.isEmpty() }
        }
        socket.send(Subscription("unsubscribe", listOf(request.key)))
        if (nothingLeft) socket.close()
    }

    /** Every market depth update, for all the scrips whose depth is requested. */
    fun askBidResponses(): Observable<AskBidResponse> = askBids

    /** Subscribes the scrip's market depth; the key its updates carry. */
    fun requestAskBid(request: BroadcastRequest): QuoteKey {
        synchronized(depthRequested) { depthRequested += request.key }
        socket.send(Subscription("depth", listOf(request.key)))
        socket.connect()
        return request.key
    }

    fun cancelAskBid(key: QuoteKey) {
        val nothingLeft = synchronized(requested) {
            synchronized(depthRequested) {
                depthRequested -= key
                depthRequested.isEmpty() && requested.isEmpty()
            }
        }
        socket.send(Subscription("nodepth", listOf(key)))
        if (nothingLeft) socket.close()
    }

    /** The screen in front, whose stream [holdStream] keeps; none between screens. */
    private var front: Any? = null
    private val heldStreams = WeakHashMap<Any, StreamSubscription>()

    /** Subscribes [subscription] as the front screen's one stream, in place of the one it held. */
    fun holdStream(subscription: StreamSubscription) {
        val replaced = synchronized(heldStreams) { heldStreams.put(front ?: this, subscription) }
        if (replaced != null && replaced.key.request != subscription.key.request) cancelRequest(replaced.key.request)
        sendRequest(subscription.key.request)
    }

    /** The streams the screens hold. */
    fun heldStreams(): List<StreamSubscription> = synchronized(heldStreams) { heldStreams.values.toList() }

    /** [screen] comes to the front: the stream it held is asked for again. */
    fun register(screen: Any) {
        front = screen
        synchronized(heldStreams) { heldStreams[screen] }?.let { sendRequest(it.key.request) }
    }

    /** [screen] leaves the front: its stream is cancelled on the feed but kept for its return. */
    fun unregister(screen: Any) {
        if (front === screen) front = null
        synchronized(heldStreams) { heldStreams[screen] }?.let { cancelRequest(it.key.request) }
    }

    private fun onMessage(message: JsonObject) {
        if (message.get("type")?.asString == "tick") {
            val response = gson.fromJson(message, CommodityResponse::class.java)
            lastStreams[response.key] = response
            responses.onNext(response)
        }
        if (message.get("type")?.asString == "depth") {
            askBids.onNext(gson.fromJson(message, AskBidResponse::class.java))
        }
    }
}
