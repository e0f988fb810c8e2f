package broadcasting

import cs0.Broadcaster
import stream.StreamKey
import stream.StreamSubscription

/** Asks the feed for [key]'s live prices as the shown screen's one stream, replacing the one it had. */
fun Broadcaster.subscribeStream(key: StreamKey): StreamSubscription =
    StreamSubscription(key).also { holdStream(it) }
