package indicesmodel

/**
 * An index list the customer may follow as a watchlist: [id] is the followed watchlist's id once
 * it is followed ([added]), else the index's own id ([indexId]).
 */
data class IndexInfo(val id: Int, val indexId: Int, val name: String, val added: Boolean)
