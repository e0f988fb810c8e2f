package indices

/**
 * An index as the chart and the strategy screens subscribe to it.
 */
data class IndexInfo(val key: IndexKey)
