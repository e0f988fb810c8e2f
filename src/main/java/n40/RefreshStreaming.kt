package n40

/** A leg's instrument changed: the strategy's live prices are to be subscribed again. */
object RefreshStreaming
