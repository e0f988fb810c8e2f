package indicesmodel

/** The index lists by exchange. */
data class IndicesData(val nse: List<IndexInfo>, val bse: List<IndexInfo>, val other: List<IndexInfo>)
