package tradeparameter

/** A trade parameter explained: its title and what it means. */
data class TradeParameterItem(val titleRes: Int, val descriptionRes: Int)
