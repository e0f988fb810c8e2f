package streaming

import cs0.Broadcaster
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import stream.StreamMessage

/** The ticks of the streams held through subscribeStream that pass [filter], on the main thread. */
fun Broadcaster.messagesMatching(filter: (StreamMessage) -> Boolean): Observable<StreamMessage> =
    responses().flatMapIterable { response -> heldStreams().filter { it.key.request.key == response.key }.map { StreamMessage(it, response) } }
        .filter(filter)
        .observeOn(AndroidSchedulers.mainThread())
