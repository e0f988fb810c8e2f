package streaming

/** What a live-price page asks of its price feed: connect its requests, or connect them again after a stale spell. */
sealed class StreamingCommand {
    object Connect : StreamingCommand()
    object Reconnect : StreamingCommand()
}
