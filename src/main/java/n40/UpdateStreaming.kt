package n40

/** The strategy asks every leg to refresh its live prices. */
object UpdateStreaming
