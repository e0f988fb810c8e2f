package stream

/** One live stream a screen subscribed to; ticks name the subscription they belong to. */
class StreamSubscription(val key: StreamKey)
