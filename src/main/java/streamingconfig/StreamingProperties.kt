package streamingconfig

/** Which live data a streaming screen takes besides its scrips' prices. */
data class StreamingProperties(
    val isOptionStreaming: Boolean,
    val isFutureStreaming: Boolean,
    val isIntervalEnabled: Boolean,
    val isHistoricCandlesEnabled: Boolean
) {
    companion object {
        val DEFAULT = StreamingProperties(true, true, true, true)
    }
}
